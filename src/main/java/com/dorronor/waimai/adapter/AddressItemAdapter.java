/*
 * Shows addresses from a list the adapter owns; setData replaces its contents and redraws every
 * row. Each row holder finds its views through ButterKnife. A tap reports the row's position and
 * address to the listener from setOnItemClickListener, and taps do nothing while no listener is
 * set.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.listener.BaseListener;
import com.dorronor.common.model.AddressBean;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/** Address rows: the address with its house number, and the contact with the phone below. */
public class AddressItemAdapter extends RecyclerView.Adapter<AddressItemAdapter.MyViewHolder> {
    private final Context context;
    /**
     * The adapter's own list: setData copies elements in, so later changes to the caller's list do
     * not reach the rows.
     */
    private final List<AddressBean> data = new ArrayList<>();
    private BaseListener<AddressBean> listener;

    public AddressItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AddressBean> list) {
        data.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseListener<AddressBean> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AddressBean bean = data.get(position);
        // Plain string joining, so a null field shows as the text "null".
        holder.address.setText(bean.addr + " " + bean.house);
        holder.subAddress.setText(bean.contact + " " + bean.mobile);
        holder.root.setOnClickListener(v -> {
            // Position and bean are captured at bind time for this tap.
            if (listener != null) listener.onItemClick(position, bean);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout root;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.sub_address)
        TextView subAddress;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated row; a missing id fails here.
            ButterKnife.bind(this, itemView);
        }
    }
}

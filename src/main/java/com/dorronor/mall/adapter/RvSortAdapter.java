/*
 * Shows a single-choice list of string options in a RecyclerView, marking the selected row with a
 * colour and a check icon. Callers supply two parallel lists, the labels shown and their matching
 * values, plus an optional listener and popup. A row tap records the new selection, reports the
 * label and value to the listener, redraws the list and closes the popup if it is showing.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;

import java.util.List;

public class RvSortAdapter extends RecyclerView.Adapter<RvSortAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDataList;
    private List<String> mDataTitle;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is marked until the user taps
     * another.
     */
    private int mPosition;
    private PopupWindow mPopWin;
    private OnItemClickListener mListener;

    public RvSortAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_sort, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mPosition == position) {
            holder.tvTitle.setTextColor(Color.parseColor("#20AD20"));
            holder.ivChooseState.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.ivChooseState.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(mDataTitle.get(position));
        // The tap reads getAdapterPosition rather than the bound position, so a holder recycled to
        // another row still reports the row it now shows.
        holder.rlRootItem.setOnClickListener(view -> {
            mPosition = holder.getAdapterPosition();
            if (mListener != null) {
                mListener.onClick(mDataTitle.get(mPosition), mDataList.get(mPosition));
                notifyDataSetChanged();
            }
            if (mPopWin != null && mPopWin.isShowing())
                mPopWin.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        // Rows are counted from mDataList while titles come from mDataTitle, so the title list
        // must hold at least as many entries; with three values and two titles, binding the third
        // row goes past the end of the title list.
        return mDataList != null && !mDataList.isEmpty() ? mDataList.size() : 0;
    }

    public void setDataList(List<String> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setDataListTitle(List<String> dataListTitle) {
        this.mDataTitle = dataListTitle;
        notifyDataSetChanged();
    }

    public void setPopWin(PopupWindow popWin) {
        this.mPopWin = popWin;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root_item)
        RelativeLayout rlRootItem;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_choose_state)
        ImageView ivChooseState;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onClick(String item, String item_code);
    }
}

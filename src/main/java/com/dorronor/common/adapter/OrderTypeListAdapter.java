/*
 * Adapter for a plain list of strings. Each row shows its string, while the last row hides its
 * divider and drops its bottom gap. A tap on a row goes to the click listener set through
 * BaseRvAdapter, together with the row's position and string.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;

public class OrderTypeListAdapter extends BaseRvAdapter<String> {
    private int margin;
    public OrderTypeListAdapter(Context context) {
        super(context);
        // 1 dp converted to pixels for this screen's density, e.g. 3 px at density 3.0; at density
        // 2.625 the int cast truncates the result to 2.
        this.margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setText(data.get(position), R.id.tv_text);
        // The divider is set both ways because holders are recycled: a row that was last before
        // the data grew must show its divider again.
        if (position == getItemCount() - 1) {
            holder.getView(R.id.divider1).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.divider1).setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, data.get(position));
                }
            }
        });
        // Only rows above the last one get the bottom gap; the last row's is reset, as a recycled
        // row may have had it.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.bottomMargin = position < getItemCount() - 1 ? margin : 0;
        holder.itemView.setLayoutParams(lp);

    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.adapter_order_type_layout;
    }
    public interface ItemData{
        String getItemStr();
    }

}

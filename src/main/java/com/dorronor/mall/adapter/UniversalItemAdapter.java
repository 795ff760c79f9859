/*
 * Binds a list of arbitrary items into single TextView rows, using ItemData's text when an item
 * provides it and toString otherwise, and spaces the rows with a one-dp gap below each row except
 * the last.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.waimai.R;

public class UniversalItemAdapter<T> extends BaseRvAdapter<T> {
    private int margin;

    public UniversalItemAdapter(Context context) {
        super(context);

        // One dp converted to pixels for this screen, e.g. 3 px at density 3.0.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = data.get(position);
        String item_str;
        if (item instanceof ItemData) {
            item_str = ((ItemData) item).getItemStr();
        } else {
            item_str = item.toString();
        }
        ((TextView) holder.itemView).setText(item_str);
        holder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                // The position is captured at bind time, not read again on click.
                listener.onItemClick(position, data.get(position));
            }
        });
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.bottomMargin = position < getItemCount() - 1 ? margin : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutResourceId(int type) {
        return R.layout.mall_list_universal_item_layout;
    }

    public interface ItemData {
        String getItemStr();
    }
}

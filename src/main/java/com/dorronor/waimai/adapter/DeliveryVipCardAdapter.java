/*
 * Lists delivery VIP cards with a single selection tracked by currentIndex, where -1 means none.
 * Binding fills the name, usage limit and discount, and in buy mode also the validity days and
 * price; the select view is enabled only on the row at currentIndex. A row click stores its
 * position, tells the listener and redraws every row; getSelect then returns that card, and
 * cleanSelect resets to none.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.BuyDeliveryVipCardBean;

import java.text.NumberFormat;

public class DeliveryVipCardAdapter extends BaseRvAdapter<BuyDeliveryVipCardBean> {
    /**
     * -1 means no card is chosen; any other value indexes data directly, so it must stay below the
     * data size whenever getSelect runs.
     */
    private int currentIndex = -1;
    private NumberFormat numberFormat;
    private boolean isSelectBuy;

    public DeliveryVipCardAdapter(Context content, boolean isSelectBuy) {
        super(content);
        this.isSelectBuy = isSelectBuy;
    }

    /**
     * Unlike cleanSelect, this setter and setCurrentIndex do not call notifyDataSetChanged, so the
     * list shows the new choice only after its next redraw.
     */
    public void setSlelect(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        BuyDeliveryVipCardBean bean = data.get(position);
        holder.setText(bean.getTitle(), R.id.tv_vip_card_name);
        if (isSelectBuy) {
            holder.setText(context.getString(R.string.有效f, bean.getDays()), R.id.tv_valid_day);
            String text = context.getString(R.string.元f, bean.getAmount());
            SpannableString priceText = new SpannableString(text);
            // Only the final character of the price text is recolored.
            priceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), priceText.length() - 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(priceText, R.id.tv_vip_card_price);
        }
        holder.setText(context.getString(R.string.单f, bean.getLimits()), R.id.tv_usage_count);
        // The discount is cut down to a whole number, so a reduce of "5.8" shows as 5.
        int reduce = (int) Utils.parseDouble(bean.getReduce());
        holder.setText(context.getString(R.string.元f, String.valueOf(reduce)), R.id.tv_youhui);

        holder.getView(R.id.tv_select).setEnabled(currentIndex == position ? true : false);
        holder.itemView.setOnClickListener(view -> {
            currentIndex = position;
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
            notifyDataSetChanged();
        });
    }

    public BuyDeliveryVipCardBean getSelect() {
        if (currentIndex < 0) return null;
        return data.get(currentIndex);
    }

    public void cleanSelect() {
        currentIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.list_item_vip_card_layout;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}

/*
 * Shows a list of coupons, and in select mode adds an extra "no coupon" row at the top. In that
 * mode getItemCount adds one row, getItemViewType gives position 0 the header type, and
 * getRealItemData shifts positions back by one so rows still map to data entries. onBindViewHolder
 * marks the row whose coupon id matches the selected one, hides the use tags in select mode, and
 * covers unusable coupons while showing their reason. Clicks report the header as position -1, and
 * report a coupon only when it is usable and select mode is on.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CouponsBean;

/**
 * 优惠券 Adapter
 */

public class CouponsAdapter extends BaseRvAdapter<CouponsBean> {

    /**
     * Set once by the constructor; it decides both the extra header row and the index shift, so it
     * must not change while data is shown.
     */
    private boolean isSelectMode;
    /**
     * Compared as a string with each coupon_id, and parsed as a number for the header, whose mark
     * stays on unless the id parses above zero.
     */
    private String selelcetdCouponsId;


    public void setSlelcetdCouponsId(String selelcetdCouponsId) {
        this.selelcetdCouponsId = selelcetdCouponsId;
    }

    private static final int VIEW_TYPE_NORMAL = 18;//普通
    private static final int VIEW_TYPE_SELECT_HEADER = 19;//选择时的头部，不使用优惠券


    public CouponsAdapter(Context content, boolean isSelectMode) {
        super(content);
        this.isSelectMode = isSelectMode;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                if (isSelectMode)
                    return VIEW_TYPE_SELECT_HEADER;
                else return VIEW_TYPE_NORMAL;
            default:
                return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_SELECT_HEADER) {
            holder.setText(R.string.不使用优惠券, R.id.tv_text);
            holder.getView(R.id.iv_select).setSelected(Utils.parseInt(selelcetdCouponsId) > 0 ? false : true);
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    // The header reports position -1 with a null bean, which the listener can tell
                    // apart from any coupon row.
                    listener.onItemClick(-1, null);
                }
            });
        } else {
            CouponsBean bean = getRealItemData(position);
            // Only the exact string "1" in is_canuse counts as usable; any other value, null
            // included, makes the coupon unusable.
            boolean isAvailble = "1".equals(bean.is_canuse);

            holder.setVisibility(isSelectMode ? View.GONE : View.VISIBLE, R.id.tv_use_tag);
            holder.setVisibility(isSelectMode ? View.GONE : View.VISIBLE, R.id.iv_tag);

            holder.setVisibility((isSelectMode && isAvailble) ? View.VISIBLE : View.GONE, R.id.iv_select);
            holder.setVisibility((isSelectMode && !isAvailble) ? View.VISIBLE : View.GONE, R.id.ll_reason);
            holder.getView(R.id.iv_select).setSelected((!TextUtils.isEmpty(selelcetdCouponsId) && selelcetdCouponsId.equals(bean.coupon_id)) ? true : false);

            holder.setText(bean.title, R.id.tv_title);
            holder.setText(context.getString(R.string.有效期至mf, bean.ltime), R.id.tv_time);
            String priceLimit = NumberFormatUtils.getNumberFormat().format(Utils.parseDouble(bean.order_amount));
            holder.setText(context.getString(R.string.满使用f, priceLimit), R.id.tv_price_limit);
            SpannableString price = new SpannableString(NumberFormatUtils.getInstance().format(Utils.parseDouble(bean.coupon_amount)));
            // The amount gets an absolute size of 24 in dip units, because the true flag is set,
            // over its whole length.
            price.setSpan(new AbsoluteSizeSpan(24, true), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(price, R.id.tv_price);
            holder.setText(bean.reason, R.id.tv_reason);
            holder.setVisibility((isSelectMode && !isAvailble) ? View.VISIBLE : View.GONE, R.id.v_foreground);

            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    // Outside select mode, or for an unusable coupon, a click does nothing.
                    if (isAvailble && isSelectMode) {
                        listener.onItemClick(position, bean);
                    }
                }
            });
        }

    }

    private CouponsBean getRealItemData(int position) {
        if (isSelectMode)
            return data.get(position - 1);//注意这里，因为添加了不使用优惠券标题头，所以位置要-1
        else
            return data.get(position);
    }

    @Override
    public int getItemCount() {
        if (isSelectMode)
            return super.getItemCount() + 1;
        else
            return super.getItemCount();
    }

    @Override
    public int getLayoutResourceId(int viewType) {

        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return R.layout.list_item_coupons_layout;
            case VIEW_TYPE_SELECT_HEADER:
                return R.layout.list_item_select_header_layout;
        }
        // Any view type not matched above falls back to the header layout.
        return R.layout.list_item_select_header_layout;
    }
}

/*
 * Connects a WaimaiOrderViewHolder's fields to views in its item layout, then disconnects them
 * again. The constructor resolves each id inside source and writes the result into the holder
 * field of the same name. A missing id, or a view of the wrong class, stops binding with an error
 * that names the field. unbind sets every field to null and can run once per binding object.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;

public class WaimaiOrderViewHolder_ViewBinding implements Unbinder {
    /**
     * This reference is non-null from construction until unbind, and its null state marks a
     * binding as already released.
     */
    private WaimaiOrderViewHolder target;

    /**
     * Marked for the UI thread, since Android views may only be touched there.
     */
    @UiThread
    public WaimaiOrderViewHolder_ViewBinding(WaimaiOrderViewHolder target, View source) {
        this.target = target;

        target.ivShopHead = Utils.findRequiredViewAsType(source, R.id.iv_shop_head, "field 'ivShopHead'", RoundImageView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.orderCommodity = Utils.findRequiredViewAsType(source, R.id.order_commodity, "field 'orderCommodity'", TextView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.Laybottom = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'Laybottom'", LinearLayout.class);
        target.mtvLeft1 = Utils.findRequiredViewAsType(source, R.id.left1_tv, "field 'mtvLeft1'", TextView.class);
        target.mTvleft2 = Utils.findRequiredViewAsType(source, R.id.left2_tv, "field 'mTvleft2'", TextView.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.all_rlay, "field 'all'", LinearLayout.class);
        target.laytime = Utils.findRequiredViewAsType(source, R.id.laytime, "field 'laytime'", LinearLayout.class);
        // time receives the row's own countdown view. The countdown buttons made by
        // generateTimeButton inflate separate CountdownView instances.
        target.time = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'time'", CountdownView.class);
        target.shoplayout = Utils.findRequiredViewAsType(source, R.id.layshop, "field 'shoplayout'", LinearLayout.class);
        // Only vBg uses the untyped lookup, because its field type is View.
        target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WaimaiOrderViewHolder target = this.target;
        // A second call throws IllegalStateException rather than passing without notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are cleared, bindData on this holder would fail on its first view access, so
        // unbind belongs after the holder is no longer shown.
        target.ivShopHead = null;
        target.tvShopName = null;
        target.tvOrderTime = null;
        target.tvOrderStatus = null;
        target.orderCommodity = null;
        target.tvOrderPrice = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.Laybottom = null;
        target.mtvLeft1 = null;
        target.mTvleft2 = null;
        target.all = null;
        target.laytime = null;
        target.time = null;
        target.shoplayout = null;
        target.vBg = null;
    }
}

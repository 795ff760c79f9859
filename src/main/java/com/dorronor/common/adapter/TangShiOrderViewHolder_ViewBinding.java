/*
 * Connects a TangShiOrderViewHolder to the views of its row. The constructor looks up each view by
 * id in source and stores it in the matching holder field, and unbind clears those fields again.
 * The lookups go through ButterKnife's internal Utils. Its required-view methods stop binding with
 * a message naming the field when the id is missing or the view has another class. Each binding
 * object can be unbound once.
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

public class TangShiOrderViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder whose fields are filled. unbind sets it back to null, which is how a
     * second unbind is detected.
     */
    private TangShiOrderViewHolder target;

    @UiThread
    public TangShiOrderViewHolder_ViewBinding(TangShiOrderViewHolder target, View source) {
        this.target = target;

        // Each id here must match the holder's @BindView annotation for that field; the order of
        // the lookups has no effect.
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
        target.time = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'time'", CountdownView.class);
        target.shoplayout = Utils.findRequiredViewAsType(source, R.id.layshop, "field 'shoplayout'", LinearLayout.class);
        // vBg is declared as a plain View, so the untyped lookup is enough and no class check is
        // made.
        target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TangShiOrderViewHolder target = this.target;
        // A repeated call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind reaches the exception above.
        this.target = null;

        // After this every view field of the holder is null, so bindData must not run on it again.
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

/*
 * Binds the views of an order details screen to fields of OrderDetailsActivity and sends clicks on
 * nine of them to the activity's single onClick method, then undoes all of it in unbind. The
 * constructor looks up each view by id in a source tree, casts it to the field's type and assigns
 * it to the activity. For each clickable view it also keeps the view in a private field here, so
 * unbind can detach the listener later. unbind may run only once; after it, the activity's bound
 * fields are null and no bound view still refers to the activity through a listener.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.maps.MapView;
import com.classic.common.MultipleStatusView;
import com.dorronor.common.widget.ListViewForListView;
import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;

/**
 * 订单详情
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; null means the bindings were already cleared, which unbind
     * checks before doing anything.
     */
    private OrderDetailsActivity target;
    /**
     * These nine fields hold every view that got a click listener, so unbind can remove each
     * listener without another lookup; the last two have no matching field on the activity.
     */
    private View tvOrderStatusView;
    private View mapStaffView;
    private View llShopNameView;
    private View ivSaomaView;
    private View ivRedbagView;
    private View ivCallView;
    private View ivComplainView;
    private View llStaffBountyView;
    private View llStaffCallView;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set, or the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: it is looked up once, then both cast
        // into the activity field and given a listener.
        View view;
        // The description string only feeds the error message thrown when the id is missing from
        // the source tree.
        view = Utils.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus' and method 'onClick'");
        target.tvOrderStatus = Utils.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        tvOrderStatusView = view;
        // The debouncing listener drops a second click that arrives before its shared flag is
        // reset on the next main-looper pass, so a fast double tap calls onClick once. All nine
        // listeners call the same target.onClick, so the activity has to tell them apart by
        // v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler use the combined lookup-and-cast call, and nothing is kept
        // here for unbind except clearing the activity field.
        target.mLayOrderDescription = Utils.findRequiredViewAsType(source, R.id.order_description, "field 'mLayOrderDescription'", LinearLayout.class);
        target.rlStaff = Utils.findRequiredViewAsType(source, R.id.rl_staff, "field 'rlStaff'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.map_staff, "field 'mapStaff' and method 'onClick'");
        // The cast throws IllegalStateException if the view with this id is not a MapView, naming
        // the field from the description.
        target.mapStaff = Utils.castView(view, R.id.map_staff, "field 'mapStaff'", MapView.class);
        mapStaffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_shop_name, "field 'llShopName' and method 'onClick'");
        target.llShopName = Utils.castView(view, R.id.ll_shop_name, "field 'llShopName'", LinearLayout.class);
        llShopNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llAllcomm = Utils.findRequiredViewAsType(source, R.id.ll_allcomm, "field 'llAllcomm'", LinearLayout.class);
        target.tvDeliveryPrices = Utils.findRequiredViewAsType(source, R.id.tv_delivery_prices, "field 'tvDeliveryPrices'", TextView.class);
        target.tvPackingPrices = Utils.findRequiredViewAsType(source, R.id.tv_packing_prices, "field 'tvPackingPrices'", TextView.class);
        target.mYouhuiListview = Utils.findRequiredViewAsType(source, R.id.youhui, "field 'mYouhuiListview'", ListViewForListView.class);
        target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
        target.tvEstimatedDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_estimated_delivery_time, "field 'tvEstimatedDeliveryTime'", TextView.class);
        target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
        target.tvDeliveryMode = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mode, "field 'tvDeliveryMode'", TextView.class);
        target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvOrderPayway = Utils.findRequiredViewAsType(source, R.id.tv_order_payway, "field 'tvOrderPayway'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderNote = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tvOrderNote'", TextView.class);
        // Same pattern as above: find, cast into the activity field, remember the view, attach a
        // listener forwarding to onClick.
        view = Utils.findRequiredView(source, R.id.iv_saoma, "field 'ivSaoma' and method 'onClick'");
        target.ivSaoma = Utils.castView(view, R.id.iv_saoma, "field 'ivSaoma'", ImageView.class);
        ivSaomaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_redbag, "field 'ivRedbag' and method 'onClick'");
        target.ivRedbag = Utils.castView(view, R.id.iv_redbag, "field 'ivRedbag'", ImageView.class);
        ivRedbagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
        target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
        ivCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_complain, "field 'ivComplain' and method 'onClick'");
        target.ivComplain = Utils.castView(view, R.id.iv_complain, "field 'ivComplain'", ImageView.class);
        ivComplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The status view, countdown and the remaining fields below are plain lookups; any one
        // missing from the layout aborts the whole constructor with an exception.
        target.statusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'statusview'",
                MultipleStatusView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdownView'",
                CountdownView.class);
        target.lat_delivery_address = Utils.findRequiredViewAsType(source, R.id.lat_delivery_address, "field " +
                "'lat_delivery_address'", LinearLayout.class);
        target.persongUser = Utils.findRequiredViewAsType(source, R.id.personguser, "field 'persongUser'",
                TextView.class);
        target.ivStaffHead = Utils.findRequiredViewAsType(source, R.id.iv_staff_head, "field 'ivStaffHead'",
                RoundImageView.class);
        target.tvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tvStaffName'",
                TextView.class);
        target.tvStaffTable = Utils.findRequiredViewAsType(source, R.id.tv_staff_table, "field 'tvStaffTable'",
                TextView.class);
        target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'",
                TextView.class);
        target.llBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'llBtnContainer'",
                LinearLayout.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.nsvScroll = Utils.findRequiredViewAsType(source, R.id.nsv_scroll, "field 'nsvScroll'",
                NestedScrollView.class);

        // These two ids come from the com.shayu.waimai R class and not from com.dorronor.waimai.R
        // like the rest. The views must still be present in the same source tree, or the required
        // lookup throws.
        target.backIv = Utils.findRequiredViewAsType(source, com.shayu.waimai.R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, com.shayu.waimai.R.id.title_tv, "field 'titleTv'", TextView.class);

        // Bound only for its click, with no activity field, so the view is kept solely so unbind
        // can clear its listener.
        view = Utils.findRequiredView(source, R.id.ll_staff_bounty, "method 'onClick'");
        llStaffBountyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same as the bounty row: click-only binding, remembered here for listener removal.
        view = Utils.findRequiredView(source, R.id.ll_staff_call, "method 'onClick'");
        llStaffCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Subclasses that override this must call through, because this method clears the fields and
     * listeners declared here.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the rest of the work, so the cleared state is recorded even
        // before the views are released; the local copy is used from here on.
        this.target = null;


        // Clearing every bound field stops the activity from holding on to the views after unbind.
        target.tvOrderStatus = null;
        target.mLayOrderDescription = null;
        target.rlStaff = null;
        target.mapStaff = null;
        target.tvShopName = null;
        target.llShopName = null;
        target.llAllcomm = null;
        target.tvDeliveryPrices = null;
        target.tvPackingPrices = null;
        target.mYouhuiListview = null;
        target.tvDeliveryTime = null;
        target.tvEstimatedDeliveryTime = null;
        target.tvDeliveryAddress = null;
        target.tvDeliveryMode = null;
        target.llDelivery = null;
        target.tvOrderNum = null;
        target.tvOrderPayway = null;
        target.tvOrderTime = null;
        target.tvOrderNote = null;
        target.ivSaoma = null;
        target.ivRedbag = null;
        target.ivCall = null;
        target.ivComplain = null;
        target.statusview = null;
        target.countdownView = null;
        target.lat_delivery_address = null;
        target.persongUser = null;
        target.ivStaffHead = null;
        target.tvStaffName = null;
        target.tvStaffTable = null;
        target.tvYouhui = null;
        target.tvTotalPrice = null;
        target.llBtnContainer = null;
        target.tvTotal = null;
        target.nsvScroll = null;

        // The two title-bar fields bound from the other R class are cleared like the rest.
        target.backIv = null;
        target.titleTv = null;

        // Each anonymous listener captured the activity, so removing it breaks the last link from
        // the views back to the activity; the view reference is then dropped as well.
        tvOrderStatusView.setOnClickListener(null);
        tvOrderStatusView = null;
        mapStaffView.setOnClickListener(null);
        mapStaffView = null;
        llShopNameView.setOnClickListener(null);
        llShopNameView = null;
        ivSaomaView.setOnClickListener(null);
        ivSaomaView = null;
        ivRedbagView.setOnClickListener(null);
        ivRedbagView = null;
        ivCallView.setOnClickListener(null);
        ivCallView = null;
        ivComplainView.setOnClickListener(null);
        ivComplainView = null;
        llStaffBountyView.setOnClickListener(null);
        llStaffBountyView = null;
        llStaffCallView.setOnClickListener(null);
        llStaffCallView = null;

    }
}

/*
 * Shows one order row with a bar of action buttons chosen for each order. bindData fills the shop,
 * time, title, price and status texts, then initBtn rebuilds Laybottom from the item's show_btn
 * map. Each known key whose value is "1" adds a button through generateButton, and an "endtime"
 * key adds a countdown pay button through generateTimeButton. Every button, countdown end and shop
 * or row click reports an action key and the item to the listener from AbsCommonOrderViewHolder.
 * The inflater made in the constructor is shared by both button builders.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;

import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class WaimaiOrderViewHolder extends AbsCommonOrderViewHolder {
    @BindView(R.id.iv_shop_head)
    RoundImageView ivShopHead;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.order_commodity)
    TextView orderCommodity;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.bottom_lay)
    LinearLayout Laybottom;
    @BindView(R.id.left1_tv)
    TextView mtvLeft1;
    @BindView(R.id.left2_tv)
    TextView mTvleft2;
    @BindView(R.id.all_rlay)
    LinearLayout all;
    @BindView(R.id.layshop)
    LinearLayout shoplayout;
    @BindView(R.id.laytime)
    LinearLayout laytime;
    @BindView(R.id.countdown)
    CountdownView time;

    @BindView(R.id.v_bg)
    View vBg;

    private Context context;
    private LayoutInflater inflater;

    public WaimaiOrderViewHolder(@NotNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindData(@NotNull final CommonOrderItemBean itemBean) {
        vBg.setOnClickListener(view -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("waimai_order_list", itemBean);
            }
        });
        Glide.with(context).load("" + itemBean.getShop_logo()).into(ivShopHead);
        tvShopName.setText(itemBean.getShop_title());
        // generateTimeButton also reads dateline as a count of seconds (it multiplies it by 1000).
        // A non-numeric value makes Long.parseLong throw here.
        tvOrderTime.setText(Utils.convertDate(Long.parseLong(itemBean.getDateline()), null));
        orderCommodity.setText(itemBean.product_title);
        // The price is the sum of amount and money; for example "30" and "2" show the formatted
        // value of 32.0.
        tvOrderPrice.setText(NumberFormatUtils.getInstance()
                .format(Utils.parseDouble(itemBean.amount) + Utils.parseDouble(itemBean.money)));
        tvOrderStatus.setTextColor(context.getResources().getColor(R.color.title_color));
        // Unlike TangShiOrderViewHolder, this holder takes the status text from getMsg() rather
        // than order_status_label.
        tvOrderStatus.setText(itemBean.getMsg());
        // The bar is rebuilt on every bind, because this holder's bar may still hold buttons from
        // the item it showed before.
        initBtn(Laybottom, itemBean);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnActionClickListener() != null) {
                    getOnActionClickListener().invoke("waimai_all", itemBean);
                }
            }
        });
        // The shop name and the logo both send "waimai_goShop"; the whole row sends "waimai_all"
        // and vBg sends "waimai_order_list".
        tvShopName.setOnClickListener(view -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("waimai_goShop", itemBean);
            }
        });
        ivShopHead.setOnClickListener(view -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("waimai_goShop", itemBean);
            }
        });
    }


    /**
     * A null or empty show_btn hides the bar. Otherwise the bar is shown and buttons are appended
     * in the fixed order of the checks below, whatever the map's own order. A map with no value
     * equal to "1" leaves the bar visible with no children.
     */
    private void initBtn(LinearLayout layout, final CommonOrderItemBean item) {
        boolean empty = true;
        HashMap<String, String> btns = item.show_btn;

        if ((btns != null && btns.size() != 0)) {
            empty = false;
        }
        layout.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The clearing runs before the early return as well, so a hidden bar holds no buttons from
        // an earlier item.
        layout.removeAllViews();
        if (empty) {
            return;
        }


        // The countdown button always comes first. generateTimeButton skips it when pay_ltime is
        // not a positive number of minutes.
        if (btns.containsKey("endtime") && valideButton(btns.get("endtime"))) {
            generateTimeButton(layout, "waimai_CancleOrder2", item.pay_ltime, item.getDateline(), item);
        }

        if (btns.containsKey("admin") && valideButton(btns.get("admin"))) {
            generateButton(layout, R.string.申请客服介入, "waimai_kefu", item);
        }
        if (btns.containsKey("see") && valideButton(btns.get("see"))) {
            generateButton(layout, R.string.查看评价, "waimai_lookevaluate", item);
        }
        if (btns.containsKey("confirm") && valideButton(btns.get("confirm"))) {
            // A pei_type of "3" swaps the confirm label, but the event key stays "waimai_confirm"
            // either way.
            generateButton(layout, "3".equals(item.pei_type) ? R.string.确认自提 : R.string.确认送达, "waimai_confirm", item);
        }
        if (btns.containsKey("comment") && valideButton(btns.get("comment"))) {
            generateButton(layout, R.string.去评论, "waimai_toevaluate", item);
        }
        if (btns.containsKey("payback") && valideButton(btns.get("payback"))) {
            generateButton(layout, R.string.申请退款, "waimai_refundorder", item);
        }
        if (btns.containsKey("cui") && valideButton(btns.get("cui"))) {
            generateButton(layout, R.string.催单, "waimai_reminder", item);
        }
        if (btns.containsKey("again") && valideButton(btns.get("again"))) {
            generateButton(layout, R.string.再来一单, "waimai_again", item);
        }
        if (btns.containsKey("canel") && valideButton(btns.get("canel"))) {
            generateButton(layout, R.string.取消订单, "waimai_CancleOrder", item);
        }
        if (btns.containsKey("refund_detail") && valideButton(btns.get("refund_detail"))) {
            generateButton(layout, R.string.退款进度, "waimai_refund_detail", item);
        }
    }


    /**
     * payTime is a count of minutes and time is the order's dateline in seconds. The added view
     * counts down to the end of that pay window.
     */
    private void generateTimeButton(final LinearLayout layout, final String event, String payTime, String time, final CommonOrderItemBean commonOrderItemBean) {

        int payMinutes = Utils.parseInt(payTime);
        // A window of zero or fewer minutes adds no button and starts no timer.
        if (payMinutes <= 0) {
            return;
        }
        // Time remaining is the pay window minus the time elapsed since the order was placed in
        // seconds; for example 15 minutes with 5 minutes gone gives 600000 ms. payMinutes * 60 * 1000 is
        // computed as an int before it is widened.
        long payTimeValue = payMinutes * 60 * 1000 - (new Date().getTime() - Long.parseLong(time) * 1000);
        final View itemView = inflater.inflate(R.layout.item_btn_time_layout, layout, false);
        CountdownView countDown = itemView.findViewById(R.id.countdown);
        countDown.start(payTimeValue); // 开始倒计时
        itemView.setTag(event);
        // When the timer runs out, the button hides itself and reports the event passed in
        // ("waimai_CancleOrder2" from initBtn) with the item.
        countDown.setOnCountdownEndListener(countdownView -> {
            itemView.setVisibility(View.GONE);
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke(event, commonOrderItemBean);
            }
        });
        // A tap reports "waimai_topay", not the event held in the tag. Taps for which
        // Utils.isFastDoubleClick returns true are dropped before they reach the listener.
        itemView.setOnClickListener(v -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }

            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("waimai_topay", commonOrderItemBean);
            }
        });
        layout.addView(itemView);
    }


    /**
     * Only the exact string "1" turns a button on; null, "0" or "true" do not.
     */
    private boolean valideButton(String value) {
        return "1".equals(value);
    }

    /**
     * The root view of item_btn_layout must be a TextView, since it is cast to set the label.
     * Inflating with the parent but attachToRoot false gives the button the parent's layout
     * params, and addView then appends it after any earlier buttons.
     */
    private void generateButton(final ViewGroup layout,
                                @StringRes
                                        int stringId,
                                final String event,
                                final CommonOrderItemBean commonOrderItemBean
    ) {
        View button = inflater.inflate(R.layout.item_btn_layout, layout, false);
        ((TextView) button).setText(stringId);
        button.setTag(event);
        button.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke(event, commonOrderItemBean);
            }
        });
        layout.addView(button);
    }


}

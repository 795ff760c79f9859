/*
 * Shows one order row. bindData fills the shop logo, shop name, order time, item title, summed
 * price and status label from a CommonOrderItemBean. It also wires three click targets, and each
 * one reports an action key plus the item to the listener held by AbsCommonOrderViewHolder. The
 * views are injected once in the constructor and reused for every later bindData call.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;

import org.jetbrains.annotations.NotNull;

public class TangShiOrderViewHolder extends AbsCommonOrderViewHolder {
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

    public TangShiOrderViewHolder(@NotNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindData(@NotNull final CommonOrderItemBean itemBean) {
        // The listeners are replaced on every bind, so a click always reports the item this row
        // shows now. A click does nothing while no listener is set.
        vBg.setOnClickListener(view -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("tang_shi_order_list", itemBean);
            }
        });
        Glide.with(context).load("" + itemBean.getShop_logo()).into(ivShopHead);
        tvShopName.setText(itemBean.getShop_title());
        // dateline must hold a decimal number, because Long.parseLong throws NumberFormatException
        // on null, empty or non-numeric text.
        tvOrderTime.setText(Utils.convertDate(Long.parseLong(itemBean.getDateline()), null));
        orderCommodity.setText(itemBean.product_title);
        // The price shown is amount plus money, each parsed by Utils.parseDouble; for example "20"
        // and "5.5" give 25.5 before formatting.
        tvOrderPrice.setText(NumberFormatUtils.getInstance()
                .format(Utils.parseDouble(itemBean.amount) + Utils.parseDouble(itemBean.money)));
        tvOrderStatus.setTextColor(context.getResources().getColor(R.color.title_color));
        tvOrderStatus.setText(itemBean.order_status_label);
        all.setOnClickListener(view -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("tang_shi_all", itemBean);
            }
        });
        // A tap on the shop block sends the same "waimai_goShop" key that WaimaiOrderViewHolder
        // sends for its shop name and logo.
        shoplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnActionClickListener() != null) {
                    getOnActionClickListener().invoke("waimai_goShop", itemBean);
                }
            }
        });
    }


}

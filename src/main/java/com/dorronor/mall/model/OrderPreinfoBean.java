package com.dorronor.mall.model;

import java.util.List;

/** data of mall/order/preinfo: the priced order before it is placed. */
public class OrderPreinfoBean {
    /**
     * Prices stay strings as sent; nothing here sums them into amount.
     */
    public String product_title, stock_name, number, price, product_amount, freight, coupon_amount, hongbao_amount, amount;
    public List<CouponBean> coupons;
    public List<HongbaoBean> hongbaos;
}

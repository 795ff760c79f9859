package com.dorronor.mall.model;

import java.util.List;

/** A shop's coupons; receive_status "0": not claimed by the member yet. */
public class ShopCouponsBean {
    public String title;
    public List<ItemsBean> items;

    public static class ItemsBean {
        /**
         * Amounts and ltime stay strings; receive_status "0" is not yet claimed.
         */
        public String coupon_id, title, coupon_amount, order_amount, ltime, receive_status;
    }
}

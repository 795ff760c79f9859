package com.dorronor.mall.model;

/** The yellow page's coupons of the shop. */
public class YpCouponBean extends ShopCouponsBean {
    /**
     * Sent as extra "shopId" to the shop home by CouponViewAllListener.
     */
    public String shop_id;
}

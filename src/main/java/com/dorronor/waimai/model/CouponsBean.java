package com.dorronor.waimai.model;

/** A coupon of the coupon picker; is_canuse "1" when it can be used, else reason says why not. */
public class CouponsBean {
    public String coupon_id;
    public String title;
    public String ltime;
    public String order_amount;
    public String coupon_amount;
    /**
     * Compare with the string "1"; any other value, null included, means unusable.
     */
    public String is_canuse;
    public String reason;
}

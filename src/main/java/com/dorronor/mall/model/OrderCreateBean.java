package com.dorronor.mall.model;

/** data of mall/order/create. */
public class OrderCreateBean {
    /**
     * amount is kept as the server's text, not as a number.
     */
    public String order_id, amount;
}

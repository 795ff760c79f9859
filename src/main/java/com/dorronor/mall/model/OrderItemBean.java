package com.dorronor.mall.model;

/** An item of mall/order/orderlist. */
public class OrderItemBean {
    /**
     * All fields stay text as sent; number and amount are not parsed here.
     */
    public String order_id, product_name, product_photo, number, amount, order_status, status_label, from;
}

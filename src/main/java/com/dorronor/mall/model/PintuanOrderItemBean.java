/*
 * One row of a group-buy order list; amounts and counts are strings.
 */
package com.dorronor.mall.model;

/** An item of mall/huodong/pintuan/myPintuan. */
public class PintuanOrderItemBean {
    public String order_id, group_id, product_name, product_photo, amount, status, status_label, need_number, join_number;
}

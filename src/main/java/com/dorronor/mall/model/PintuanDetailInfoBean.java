/*
 * Group-buy details from a response, every field held as a string.
 */
package com.dorronor.mall.model;

/** data of mall/huodong/pintuan/pintuanInfo. */
public class PintuanDetailInfoBean {
    public String group_id, product_name, need_number, join_number, status_label, link;
}

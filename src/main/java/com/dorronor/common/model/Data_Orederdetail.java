/*
 * Wraps the order detail, which Gson fills into the private field and getDetail returns.
 */
package com.dorronor.common.model;

/** data of client/waimai/order/detail. */
public class Data_Orederdetail {
    private OrderdetailModel detail;

    public OrderdetailModel getDetail() {
        return detail;
    }
}

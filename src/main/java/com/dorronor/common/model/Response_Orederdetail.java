/*
 * Public error and message strings; data is private with a getter only, so nothing in the class
 * sets it.
 */
package com.dorronor.common.model;

/** Answer of client/waimai/order/detail. */
public class Response_Orederdetail {
    public String error;
    public String message;
    private Data_Orederdetail data;

    public Data_Orederdetail getData() {
        return data;
    }
}

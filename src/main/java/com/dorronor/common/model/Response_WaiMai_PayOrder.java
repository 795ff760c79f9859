/*
 * Holds error and message as strings; data has the type WaiMaiPay.pay reads its signing fields
 * from.
 */
package com.dorronor.common.model;

/** Answer of client/payment/order. */
public class Response_WaiMai_PayOrder {
    public String error;
    public String message;
    public Data_WaiMai_PayOrder data;
}

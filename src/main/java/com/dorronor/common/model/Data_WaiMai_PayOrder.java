package com.dorronor.common.model;

import com.google.gson.annotations.SerializedName;

/** data of client/payment/order: the order handed to Alipay (signstr, sign) or WeChat (the pay request fields). */
public class Data_WaiMai_PayOrder {
    /** "1": nothing left to pay, go to the order. */
    public String go_order_detail;
    public String friendpay_link;
    public String signstr;
    public String sign;
    /**
     * appid through packageValue are the WeChat pay request fields and go out together.
     */
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * "package" is a Java keyword, so the field takes another name and is mapped to it.
     */
    @SerializedName("package")
    public String packageValue;
    /** The channel asked for; set by the caller, not sent by the server. */
    public String payCode;
}

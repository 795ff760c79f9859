package com.dorronor.mall.web.pojo;

/** An order a web page created, to pay on the native pay page; back_url is loaded once it is paid. */
public class PaymentInfoBean {
    public String order_id;
    /**
     * A number here, unlike the string amounts of the order beans.
     */
    public double amount;
    public String back_url;
}

package com.dorronor.mall.web.pojo;

/** A mall order action asked by a web page; order_function: "cancel", "confirm" or "delete". */
public class NativOrderMethodBean {
    public String order_function;
    /**
     * The order the action applies to, as a string id.
     */
    public String order_id;
}

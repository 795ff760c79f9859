package com.dorronor.waimai.model;

/** Answer of life/zan/zan: error "0" when the like changed. */
public class SameInfoZanBean {
    public String error;
}

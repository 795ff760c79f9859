package com.dorronor.mall.model;

/** Home module "shop": from "all" lists mall shops, any other value takeaway shops; youhui is the takeaway row style. */
public class HpShopBean {
    /**
     * Compared with "all": that value lists mall shops, any other takeaway shops.
     */
    public String from;
    public String youhui;
}

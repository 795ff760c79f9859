package com.dorronor.waimai.model;

/** A goods category of a shop. */
public class MarketProductsInfoBean {
    public String cate_id;
    /**
     * Same four fields as CateNodeInfo, which adds the list state on top.
     */
    public String parent_id;
    public String title;
    public String shop_id;
}

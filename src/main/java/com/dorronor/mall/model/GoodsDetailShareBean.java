package com.dorronor.mall.model;

/** data of mall/product/share. */
public class GoodsDetailShareBean {
    /**
     * These are the same four share fields as the bargain share.
     */
    public String title, desc, photo, link;
}

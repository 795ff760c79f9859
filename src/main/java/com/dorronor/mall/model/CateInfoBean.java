package com.dorronor.mall.model;

/** A mall goods category (mall/cate/items). */
public class CateInfoBean {
    /**
     * The id is a string, so compare it with equals, not as a number.
     */
    public String cate_id;
    public String title;
}

package com.dorronor.mall.model;

/** A picture of a banner page. */
public class PhotoInfoBean {
    /**
     * The picture's address, kept as the answer's text.
     */
    public String photo;
}

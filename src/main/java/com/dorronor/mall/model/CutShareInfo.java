package com.dorronor.mall.model;

/** data.items of mall/huodong/cut/share. */
public class CutShareInfo {
    /**
     * These are the fields of the bargain share, all strings.
     */
    public String title, desc, photo, link;
}

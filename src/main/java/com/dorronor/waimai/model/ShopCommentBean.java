package com.dorronor.waimai.model;

import java.util.List;

/** A shop review of client/waimai/shop/comment: score 1-5, pei_time in minutes, reply the shop's answer (may be empty). */
public class ShopCommentBean {
    public String nickname;
    public String face;
    /**
     * score and pei_time come as strings, e.g. "5" for a five-point review; parse them before use.
     */
    public String score;
    public String pei_time;
    public String content;
    public String reply;
    public String dateline;
    public List<ProductsBean> products;

    public static class ProductsBean {
        public String title;
    }
}

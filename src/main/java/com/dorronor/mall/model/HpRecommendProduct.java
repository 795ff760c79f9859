/*
 * Holds the takeaway-goods module: a layout choice and a list of goods. Each goods carries prices,
 * sales and discount labels, plus a nested shop with its title, freight fields and delivery-type
 * label.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Home module waimai_product: takeaway goods with their shop; default "one" or "two". */
public class HpRecommendProduct {
    /**
     * Mapped from the JSON key "default", which is a Java keyword.
     */
    @SerializedName("default")
    public String defaultX;
    public List<RecommendProductBean> items;

    public static class RecommendProductBean {
        public String shop_id;
        public String product_id;
        public String title;
        public String photo;
        public String sales;
        public String good;
        public String disclabel;
        public String quotalabel;
        public String price;
        public String oldprice;
        public String is_discount;
        public String huodong_id;
        /**
         * The shop block for this goods, holding the shop title, freight and delivery-type label.
         */
        public ShopBean shop;
    }

    public static class ShopBean {
        public String title;
        public PeiTypeBean peiType;
        public String freight;
        public String is_reduce_pei;
        public String reduceEd_freight;
    }

    public static class PeiTypeBean {
        public String label;
    }
}

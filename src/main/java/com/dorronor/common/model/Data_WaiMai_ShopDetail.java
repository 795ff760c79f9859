/*
 * Gson model of a shop's detail reply: the shop, its categories as MarketProductsInfoBean, and its
 * goods. Each goods can carry specs and attribute groups.
 */
package com.dorronor.common.model;

import com.dorronor.waimai.model.MarketProductsInfoBean;

import java.util.List;

/** waimai/shop/detail: the shop, its goods categories and its goods (detail). */
public class Data_WaiMai_ShopDetail {
    public ShopDetail shop;
    public List<MarketProductsInfoBean> cates;
    public List<DetailEntity> detail;

    /** A goods of the shop; cat_id is its goods category. */
    public static class DetailEntity {
        public String product_id;
        public String shop_id;
        public String title;
        public String photo;
        public String intro;
        /**
         * Prices are kept as the strings the server sends, so any arithmetic has to parse them
         * first.
         */
        public String price;
        public String oldprice;
        public String diffprice;
        public String package_price;
        public String sales;
        public String good;
        public String unit;
        public String disclabel;
        public String quotalabel;
        public String is_discount;
        public String is_spec;
        public String is_must;
        public String cate_id;
        public String cat_id;
        public String cate_str;
        public int sale_sku;
        public int start_selling;
        public List<SpecsEntity> specs;
        public List<SpecificationEntity> specification;

        /**
         * One variant of a goods, with its own prices, photo and numeric fields mirroring those of
         * the goods itself.
         */
        public static class SpecsEntity {
            public String spec_id;
            public String spec_name;
            public String price;
            public String oldprice;
            public String diffprice;
            public String package_price;
            public String spec_photo;
            public String is_discount;
            public int sale_sku;
            public int start_selling;
        }

        /** An attribute group: its name and the values to pick from. */
        public static class SpecificationEntity {
            public String key;
            /**
             * The values arrive as a JSON array of strings.
             */
            public String[] val;
        }
    }
}

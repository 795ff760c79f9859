/*
 * Holds shops, each carrying its own list of goods. Ids, scores, prices and flags all stay
 * strings, so callers convert them before any arithmetic.
 */
package com.dorronor.mall.model;

import java.util.ArrayList;
import java.util.List;

/** Shops with their goods (mall/shop/search, mall/shop/items). */
public class SearchProductBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String shop_id, is_new, logo, title, avg_score, views, yy_time, juli_label, have_waimai;
        /**
         * A new instance starts with empty tags and products lists, not null.
         */
        public List<String> tags = new ArrayList<>();
        public List<ProductsBean> products = new ArrayList<>();
    }

    public static class ProductsBean {
        public String product_id, huodong_type, min_price, huodong_price, title;
    }
}

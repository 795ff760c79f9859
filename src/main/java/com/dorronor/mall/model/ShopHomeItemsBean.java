package com.dorronor.mall.model;

import java.util.List;

/** Goods of a shop or an activity (mall/shop/product_items, mall/huodong/items). */
public class ShopHomeItemsBean {
    public String title;
    public List<ItemsBean> items;

    public static class ItemsBean {
        /**
         * Shared by the yellow-page rush-buy, bargain, group-buy and recommend modules.
         */
        public String product_id, photo, is_new, title, views, commission, huodong_type, price, huodong_price, true_type;
    }
}

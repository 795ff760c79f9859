package com.dorronor.waimai.model;

import java.util.List;

/** data of client/waimai/shop/shoplist (and the home page's preloaded "waimai" shops). */
public class HomeShopItems {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String shop_id;
        public String title;
        public String logo;
        public String score;
        public String orders;
        /**
         * Amounts and times stay strings as sent; parse them before doing sums or comparisons.
         */
        public String min_amount;
        public String freight;
        public String pei_time;
        public String juli_label;
        /** Offer labels. */
        public List<String> youhui;
    }
}

package com.dorronor.waimai.model;

import java.util.List;

/** Takeaway shops (client/waimai/shop/shoplist, the home "waimai" items). */
public class HomeShopItems {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String shop_id;
        public String title;
        public String logo;
        public String score;
        public String orders;
        public String min_amount;
        public String freight;
        public String pei_time;
        public String juli_label;
        public String is_new;
        public List<String> youhui;
    }
}

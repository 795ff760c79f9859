/*
 * Carries a list of shop rows plus the shop categories. Because the categories reuse
 * MallShopCategoryBean's item type, they can go straight into MallShopCategoryPopWin2.
 */
package com.dorronor.mall.model;

import java.util.List;

/** data of mall/shop/items (and the home page's preloaded "mall" shops). */
public class ShopListBean {
    public List<ItemsBean> items;
    public List<MallShopCategoryBean.ItemsBean> cate_items;

    public static class ItemsBean {
        public String shop_id;
        public String is_new;
        public String logo;
        public String title;
        public String avg_score;
        public String views;
        public String yy_time;
        public String juli_label;
        public String have_waimai;
        /**
         * Has no initial value, so it stays null unless set.
         */
        public List<String> tags;
    }
}

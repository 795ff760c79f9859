package com.dorronor.mall.model;

import java.util.List;

/** data of mall/product/index (and the home page's preloaded "product" goods with their categories). */
public class GoodsBean {
    public List<ItemsBean> items;
    /**
     * Categories reuse MallCateBean's item shape.
     */
    public List<MallCateBean.ItemsBean> cate_items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String price;
        public String sales;
        /**
         * "1" marks a new item. HpGoodsListAdapter shows the badge only for it.
         */
        public String is_new;
    }
}

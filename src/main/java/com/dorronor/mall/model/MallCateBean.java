package com.dorronor.mall.model;

import java.util.List;

/** data of mall/cate/items: the mall goods categories. */
public class MallCateBean {
    public List<ItemsBean> items;

    /**
     * Also the shape of a shop's goods categories in MallShopDetailBean.cate_items.
     */
    public static class ItemsBean {
        public String cate_id;
        public String title;
    }
}

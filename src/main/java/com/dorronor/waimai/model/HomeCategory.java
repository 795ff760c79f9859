package com.dorronor.waimai.model;

import java.util.List;

/** data of client/waimai/cate/index: the takeaway shop categories. */
public class HomeCategory {
    /**
     * Null when the answer has no items key; treat that as no categories.
     */
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String cate_id;
        public String title;
    }
}

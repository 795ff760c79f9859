/*
 * Holds the barrage list: each item's photo, title and format_time.
 */
package com.dorronor.mall.model;

import java.util.List;

/** client/index/getBarrage: recent orders ("title format_time下了单"). */
public class HpBarrageItemBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String photo;
        public String title;
        public String format_time;
    }
}

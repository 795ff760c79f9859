/*
 * Carries the mall shop category list. Each item exposes cate_id and title only through getters,
 * and no setters are shown.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Mall shop categories. */
public class MallShopCategoryBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        private String cate_id;
        private String title;

        public String getCate_id() {
            return cate_id;
        }

        public String getTitle() {
            return title;
        }
    }
}

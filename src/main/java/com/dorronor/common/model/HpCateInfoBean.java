/*
 * Gson model of a category and its children. Each child has its own cate_id and title plus a
 * parent_id.
 */
package com.dorronor.common.model;

import java.util.List;

/** A life category (life/cate/items) with its sub-categories. */
public class HpCateInfoBean {
    public String cate_id;
    public String title;
    public List<HpSubCateInfoBean> children;

    public static class HpSubCateInfoBean {
        public String cate_id;
        public String parent_id;
        public String title;
    }
}

/*
 * Gson model of the start-screen ads: a list of items, each with an id, title, thumb and link.
 */
package com.dorronor.common.model;

import java.util.List;

/** client/adv/start: the start-screen ads. */
public class AdvBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String adv_id;
        public String title;
        public String thumb;
        public String link;
    }
}

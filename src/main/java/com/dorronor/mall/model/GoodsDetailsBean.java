/*
 * Holds one goods detail and lets its spec groups drive a spec picker through
 * SpecificationsProperty and SpecificationsDetail. Each AttrBean remembers one selected ValueBean.
 * Selecting another value clears the old one's flag before setting the new one's, so at most one
 * value per group is marked through this path. A ValueBean's enable and selected flags are
 * transient and change only through their setters.
 */
package com.dorronor.mall.model;

import com.dorronor.mall.adapter.SpecificationsDetail;
import com.dorronor.mall.adapter.SpecificationsProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** data of mall/product/detail. huodong_type: 0 none, 1 rush-buy, 2 bargain, 3 group-buy. */
public class GoodsDetailsBean {
    public String product_id, shop_id, shop_title, title, photo, price, huodong_type, huodong_price, huodong_limit;
    public String huodong_stime, stock, views, sales, intro, is_collect, is_warn, pintuan_number;
    public List<AttrBean> attrs;
    public List<StockInfoBean> stocks;

    /** A spec group; values in stocks' attr_ids are joined with "_" in group order. */
    public static class AttrBean implements SpecificationsProperty {
        public String attr_id, title;
        public List<ValueBean> values;
        private transient SpecificationsDetail selected;

        @NotNull
        @Override
        public String getSpecificationsTitle() {
            return title;
        }

        @NotNull
        @Override
        public List<SpecificationsDetail> getSpecifications() {
            // Raw cast: ValueBean implements SpecificationsDetail, so every element fits the
            // returned type.
            return (List) values;
        }

        @Override
        public void setSelectedSpecifications(@Nullable SpecificationsDetail detail) {
            // The old value is cleared first. Choosing the same detail again leaves it selected,
            // because its flag is set again after being cleared.
            if (selected != null) selected.setSelected(false);
            selected = detail;
            // Passing null leaves the group with nothing selected.
            if (detail != null) detail.setSelected(true);
        }

        @Nullable
        @Override
        public SpecificationsDetail getSelectedSpecifications() {
            return selected;
        }
    }

    public static class ValueBean implements SpecificationsDetail {
        public String value_id, title;
        /**
         * transient keeps these picker flags out of serialization; enable starts true, so every
         * value can be picked until it is disabled.
         */
        private transient boolean enable = true, selected;

        @NotNull
        @Override
        public String getSpecificationsName() {
            return title;
        }

        @NotNull
        @Override
        public String getUniqueId() {
            return value_id;
        }

        @Override
        public void setSpecificationsEnable(boolean enable) {
            this.enable = enable;
        }

        @Override
        public boolean isSpecificationsEnable() {
            return enable;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }
}

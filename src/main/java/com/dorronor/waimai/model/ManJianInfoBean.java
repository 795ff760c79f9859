/*
 * Exposes the tier list and each tier's two amounts exactly as the strings received, with no
 * parsing, ordering or checks.
 */
package com.dorronor.waimai.model;

import java.util.ArrayList;

/** A shop's spend-and-save tiers: spend order_amount, save coupon_amount. */
public class ManJianInfoBean {
    private ArrayList<ConfigBean> config;

    /**
     * Returns the stored list itself, so null when none was set, and a caller's edits change this
     * bean.
     */
    public ArrayList<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean {
        private String order_amount;
        private String coupon_amount;

        public String getOrder_amount() {
            return order_amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }
    }
}

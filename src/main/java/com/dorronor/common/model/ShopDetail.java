package com.dorronor.common.model;

import com.dorronor.waimai.model.ManJianInfoBean;

import java.util.List;

/** A takeaway shop as waimai/shop/detail gives it: what its page head and cart (ShopCarOperator) read. */
public class ShopDetail {
    public String shop_id;
    public String title;
    public String logo;
    public String delcare;
    /**
     * Amounts and flags here are strings; Utils.parseDouble reads an unparsable one as 0.
     */
    public String quota;
    public String is_first;
    public String first_youhui;
    public String min_amount;
    public SupportBean support;
    public ManJianInfoBean manjian;
    public List<String> coupons;

    public static class SupportBean {
        public String first_share;
    }
}

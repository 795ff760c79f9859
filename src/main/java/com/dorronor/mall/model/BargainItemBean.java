package com.dorronor.mall.model;

import java.util.Map;

/** An item of mall/huodong/cut/cut_items: one of the member's bargains. */
public class BargainItemBean {
    public String log_id, product_id, product_photo, product_name, stock_name, type, status_label, number, need_pay;
    public String cut_number, heji, endtime, yu_number, order_id, shop_id, shop_logo, shop_title, pay_end_time;
    /**
     * button maps keys to labels. endPayTime is transient, so parsing never fills it and it stays
     * 0 until set.
     */
    public Map<String, String> button;
    /** When the pay time ends, in ms; set by BargainListAdapter. */
    public transient long endPayTime;
}

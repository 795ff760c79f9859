package com.dorronor.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of the order lists: type "waimai" (takeaway), "dinein", "paotui" (errand) or "mall"; each type fills its
 * own fields. Button flags ("1" shows the button): show_btn (takeaway), btn (errand), button (mall).
 */
public class CommonOrderItemBean {
    public String type;
    public String order_id;
    public String shop_id;
    public String shop_logo;
    public String shop_title;
    /**
     * Times and money stay the server's strings; parse them before comparing or adding.
     */
    public String dateline;
    public String msg;
    public String amount;
    public String money;
    /** Web page of the order (dine-in, mall). */
    public String link;
    // takeaway
    public String product_title;
    /**
     * Grouped by basket; each ProductBean holds one basket's product lines.
     */
    public ArrayList<OrderdetailModel.ProductBean> products;
    /**
     * Keyed by button. Only the value "1" shows that button; btn and button follow the same rule.
     */
    public HashMap<String, String> show_btn;
    public String pay_ltime;
    public String pei_type;
    public String comment_id;
    public String refund_url;
    // dine-in
    public String order_status_label;
    // errand
    public String from;
    /**
     * Errand products are plain strings, unlike the takeaway products.
     */
    public List<String> product;
    public String m_addr;
    public String s_addr;
    public String pei_amount;
    public String order_status;
    public HashMap<String, String> btn;
    // mall
    public String product_photo;
    public String product_name;
    public String stock_name;
    public String product_type;
    public String status_label;
    public String number;
    public String product_price;
    public String need_pay;
    public String pay_status;
    public String group_diff;
    public Map<String, String> button;
    /** Seconds left to pay. */
    public String pay_end_time;
    /** The pay deadline in ms, set when the pay button starts counting. */
    public long endPayTime;

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMsg() {
        return msg;
    }

    public String getFrom() {
        return from;
    }

    public List<String> getProduct() {
        return product;
    }

    public String getM_addr() {
        return m_addr;
    }

    public String getS_addr() {
        return s_addr;
    }

    public String getPei_amount() {
        return pei_amount;
    }

    public HashMap<String, String> getBtn() {
        return btn;
    }
}

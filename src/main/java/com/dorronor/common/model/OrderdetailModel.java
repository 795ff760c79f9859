/*
 * Gson model of one takeaway order. Gson fills the private fields by name, and each is read
 * through a getter of the same name. The class has no setters. The nested parts are the staff,
 * waimai, the youhui list, products grouped by basket, hongbao and the show_btn map.
 */
package com.dorronor.common.model;

import java.util.ArrayList;
import java.util.HashMap;

/** detail of client/waimai/order/detail: one takeaway order (ids, money and times as the server sends them). */
public class OrderdetailModel {
    /**
     * Ids, states, money and times are all strings exactly as the server sends them, so any number
     * has to be parsed from them.
     */
    private String order_id;
    private String order_status;
    private String pay_status;
    private String online_pay;
    private String refund;
    private String msg;
    private String expect_show;
    private String expect_msg;
    private String pei_type;
    private String pei_time;
    private String dateline;
    private String pay_ltime;
    /**
     * lat and lng come as strings, so using them on a map needs parsing.
     */
    private String lat;
    private String lng;
    private String contact;
    private String mobile;
    private String addr;
    private String house;
    private String intro;
    private String freight;
    private String package_price;
    private String total_price;
    private String amount;
    private String spend_number;
    private String spend_status;
    private String staff_id;
    private String kefu_phone;
    private String link;
    private String complaint;
    private String comment_id;
    private String comment_status;
    private String time;
    private String jifen_total;
    private String cui_time;
    private String hongbao_num;
    private String refund_url;
    private StaffModel staff;
    private WaimaiModel waimai;
    private ArrayList<YouHuiModel> youhui;
    private ArrayList<ProductBean> products;
    private hongbaoModel hongbao;
    /**
     * Button flags as a string map, the same shape as show_btn in CommonOrderItemBean.
     */
    private HashMap<String, String> show_btn;

    /**
     * Each getter returns the stored reference as it is. Lists and the map are not copied, so
     * changes made through them change this order.
     */
    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getOnline_pay() {
        return online_pay;
    }

    public String getRefund() {
        return refund;
    }

    public String getMsg() {
        return msg;
    }

    public String getExpect_show() {
        return expect_show;
    }

    public String getExpect_msg() {
        return expect_msg;
    }

    public String getPei_type() {
        return pei_type;
    }

    public String getPei_time() {
        return pei_time;
    }

    public String getDateline() {
        return dateline;
    }

    public String getPay_ltime() {
        return pay_ltime;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddr() {
        return addr;
    }

    public String getHouse() {
        return house;
    }

    public String getIntro() {
        return intro;
    }

    public String getFreight() {
        return freight;
    }

    public String getPackage_price() {
        return package_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getAmount() {
        return amount;
    }

    public String getSpend_number() {
        return spend_number;
    }

    public String getSpend_status() {
        return spend_status;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public String getKefu_phone() {
        return kefu_phone;
    }

    public String getLink() {
        return link;
    }

    public String getComplaint() {
        return complaint;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getTime() {
        return time;
    }

    public String getJifen_total() {
        return jifen_total;
    }

    public String getCui_time() {
        return cui_time;
    }

    public String getHongbao_num() {
        return hongbao_num;
    }

    public String getRefund_url() {
        return refund_url;
    }

    public StaffModel getStaff() {
        return staff;
    }

    public WaimaiModel getWaimai() {
        return waimai;
    }

    /**
     * Null when the reply has no youhui key, as for every field Gson finds no key for.
     */
    public ArrayList<YouHuiModel> getYouhui() {
        return youhui;
    }

    /**
     * The products come grouped by basket, each ProductBean holding a basket_title and its product
     * lines.
     */
    public ArrayList<ProductBean> getProducts() {
        return products;
    }

    public hongbaoModel getHongbao() {
        return hongbao;
    }

    public HashMap<String, String> getShow_btn() {
        return show_btn;
    }

    /** The products of one basket. */
    public static class ProductBean {
        private String basket_title;
        private ArrayList<ProductModle> product;

        public String getBasket_title() {
            return basket_title;
        }

        public ArrayList<ProductModle> getProduct() {
            return product;
        }
    }
}

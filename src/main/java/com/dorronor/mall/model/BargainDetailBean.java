/*
 * Data holder for one bargain log: the product, amounts and cut counts, plus the list of cutters
 * with the amount each one cut.
 */
package com.dorronor.mall.model;

import java.util.List;

/** data of mall/huodong/cut/cutlog_detail. */
public class BargainDetailBean {
    public String log_id, product_name, need_pay, heji, cut_number, yu_number;
    public List<LogBean> logs;

    public static class LogBean {
        public String nickname, amount;
    }
}

/*
 * Gson model: hongBao holds a title and the list of red packets, each with its id, title, amount,
 * min_amount and ltime.
 */
package com.dorronor.common.model;

import java.util.List;

/** client/waimai/index/getTjHongbao: the red packets just given to the member. */
public class HongbaoData {
    public HongBao hongBao;

    public static class HongBao {
        public String title;
        public List<ItemsBean> items;
    }

    public static class ItemsBean {
        public String hongbao_id;
        public String title;
        public String amount;
        public String min_amount;
        public String ltime;
    }
}

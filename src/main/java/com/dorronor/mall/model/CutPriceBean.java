package com.dorronor.mall.model;

/** data of mall/huodong/cut/open_huohong: the bargain started and the first cut. */
public class CutPriceBean {
    /**
     * cut_amount is the first cut and heji the running total.
     */
    public String log_id, cut_amount, heji;
}

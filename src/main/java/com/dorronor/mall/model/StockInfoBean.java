package com.dorronor.mall.model;

/** One spec of a product: attr_ids are the value ids of each spec group joined with "_". */
public class StockInfoBean {
    /**
     * Example: values 3 and 7 of two groups give attr_ids "3_7".
     */
    public String stock_id, attr_ids, stock_name, price, stock;
}

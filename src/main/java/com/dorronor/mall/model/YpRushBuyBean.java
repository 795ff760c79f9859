package com.dorronor.mall.model;

/** The yellow page's rush-buy goods module. */
public class YpRushBuyBean extends ShopHomeItemsBean {
}

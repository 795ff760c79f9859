package com.dorronor.mall.model;

/** The yellow page's group-buy goods module. */
public class YpGroupBuyBean extends ShopHomeItemsBean {
}

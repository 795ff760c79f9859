package com.dorronor.mall.model;

/** The yellow page's bargain goods module. */
public class YpBargainBean extends ShopHomeItemsBean {
}

package com.dorronor.mall.model;

/** The yellow page's recommended goods of the shop. */
public class YpRecommendBean extends ShopHomeItemsBean {
    /**
     * Sent as extra "shopId" to MallShopHomeActivity by RecommendViewAllListener.
     */
    public String shop_id;
}

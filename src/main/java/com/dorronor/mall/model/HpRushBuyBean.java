package com.dorronor.mall.model;

/** Home module qiang: rush-buy goods. */
public class HpRushBuyBean extends HpModuleBean<HpRushBuyBean.ItemsBean> {
    /**
     * No fields of its own; each rush-buy item is a plain GoodsItem.
     */
    public static class ItemsBean extends GoodsItem {
    }
}

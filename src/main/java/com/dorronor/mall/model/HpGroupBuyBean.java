package com.dorronor.mall.model;

/** Home module pintuan: group-buy goods. */
public class HpGroupBuyBean extends HpModuleBean<HpGroupBuyBean.ItemsBean> {
    /**
     * This empty subclass gives pintuan items their own type.
     */
    public static class ItemsBean extends GoodsItem {
    }
}

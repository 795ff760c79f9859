package com.dorronor.mall.model;

/** Home module cut: bargain goods. */
public class HpBargainBean extends HpModuleBean<HpBargainBean.ItemsBean> {
    /**
     * This empty subclass gives cut items their own type while sharing GoodsItem's fields.
     */
    public static class ItemsBean extends GoodsItem {
    }
}

package com.dorronor.mall.model;

/** Home module tuijian: recommended goods. */
public class HpRecommendBean extends HpModuleBean<HpRecommendBean.ItemsBean> {
    /**
     * This empty subclass gives tuijian items their own type.
     */
    public static class ItemsBean extends GoodsItem {
    }
}

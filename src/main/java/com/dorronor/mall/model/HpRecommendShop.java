package com.dorronor.mall.model;

import com.dorronor.waimai.model.HomeShopItems;

import java.util.List;

/** Home module waimai_shop: recommended takeaway shops; youhui "show" lists their offers. */
public class HpRecommendShop {
    /**
     * youhui "show" lists each shop's offers under it.
     */
    public String youhui;
    /**
     * The takeaway shops of this module, as HomeShopItems rows.
     */
    public List<HomeShopItems.ItemsBean> items;
}

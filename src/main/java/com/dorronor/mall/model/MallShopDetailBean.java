package com.dorronor.mall.model;

import java.util.List;

/** data of mall/shop/detail: the shop, its goods categories and the yellow-page modules. */
public class MallShopDetailBean {
    public String shop_id, title, logo, intro;
    public List<MallCateBean.ItemsBean> cate_items;
    /**
     * The yellow-page modules; one missing from the answer leaves its field null.
     */
    public YpCouponBean coupon;
    public YpCommentBean comment;
    public YpRushBuyBean qiang;
    public YpBargainBean cut;
    public YpGroupBuyBean tuan;
    public YpRecommendBean tuijian;
}

package com.dorronor.common.model;

import java.util.List;

/** Home module "newstuijian": a title picture and the news that roll under it. */
public class HpNewsRecommend {
    public TitleBean title;
    public List<NewsInfoBean> items;

    /**
     * The same shape as HpLifeRecommendBean.TitleBean, but a separate class.
     */
    public static class TitleBean {
        public String photo;
        public String link;
    }
}

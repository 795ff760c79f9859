package com.dorronor.common.model;

import java.util.List;

/** Home module "news": the category tabs and the first page of news. */
public class NewsComponent {
    /**
     * The first page of news, separate from the category tabs.
     */
    public List<NewsInfoBean> news_items;
    public List<CateInfoBean> cate_items;
}

package com.dorronor.mall.model;

import java.util.List;

/** The yellow page's comments; link: the page of all comments. */
public class YpCommentBean {
    /**
     * link is the page CommentViewAllListener opens in WebActivity.
     */
    public String title, link;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String nickname, content;
        public List<String> photos;
    }
}

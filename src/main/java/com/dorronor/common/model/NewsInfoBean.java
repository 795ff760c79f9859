package com.dorronor.common.model;

/** A news item (news/news/getNews); type "1" is a video. */
public class NewsInfoBean {
    public String news_id;
    public String cate_id;
    /**
     * Compared as the string "1", not parsed.
     */
    public String type;
    public String from;
    public String title;
    public String views;
    public String comments;
    public String thumb;
}

package com.dorronor.mall.model;

import java.util.List;

/** Home module keyword: hot search keywords. */
public class HpKeywordBean {
    public String color;
    public String background_color;
    /**
     * color and background_color apply to all keywords alike.
     */
    public List<ContentBean> content;

    public static class ContentBean {
        public String keyword;
    }
}

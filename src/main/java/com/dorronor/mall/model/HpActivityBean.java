package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Home module activity: coupons (stA) or image tiles (stB-stI), each with a link. */
public class HpActivityBean {
    /**
     * "default" is a Java keyword, so the key maps to defaultX.
     */
    @SerializedName("default")
    public String defaultX;
    public String background_color;
    public ContentBean title;
    public List<ContentBean> content;

    public static class ContentBean {
        public String banner;
        public String link;
    }
}

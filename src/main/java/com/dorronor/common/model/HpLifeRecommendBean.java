package com.dorronor.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Home module "lifetuijian": a title picture and posts of one source (lifefrom), row style defaultX. */
public class HpLifeRecommendBean {
    public TitleBean title;
    public String lifefrom;
    /**
     * "default" is a Java keyword, so the field is named defaultX and mapped explicitly.
     */
    @SerializedName("default")
    public String defaultX;
    public List<LifeInfoBean> items;

    public static class TitleBean {
        public String photo;
        public String link;
    }
}

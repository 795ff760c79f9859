package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/** Home module "product": row style and colour (newX), buy button ("hide" hides it). */
public class HpGoodsBean {
    /**
     * "new" is a Java keyword, hence newX.
     */
    @SerializedName("new")
    public NewBean newX;
    public String button;
    @SerializedName("default")
    public String defaultX;

    public static class NewBean {
        public String style;
        public String color;
    }
}

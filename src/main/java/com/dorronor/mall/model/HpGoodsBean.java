package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/** Home module product: the goods list (new.style one/two, badge colour, buy button). */
public class HpGoodsBean {
    @SerializedName("default")
    public String defaultX;
    @SerializedName("new")
    public HpModuleBean.NewBean newX;
    public String button;
}

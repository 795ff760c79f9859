package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The shared shape of the home goods modules (qiang, pintuan, cut, tuijian): title image, item style, badge, button. */
public class HpModuleBean<T> {
    /**
     * T is the module's own GoodsItem subclass.
     */
    public TitleBean title;
    public List<T> items;
    /**
     * "default" and "new" are Java keywords, hence defaultX and newX.
     */
    @SerializedName("default")
    public String defaultX;
    @SerializedName("new")
    public NewBean newX;
    /** "show" or "hide": the item's button. */
    public String button;

    public static class TitleBean {
        /** "show": the title image is shown. */
        public String style;
        public String photo;
    }

    public static class NewBean {
        /** "show": the new badge is shown. */
        public String style;
        /** color1, color2 or color3: the badge image. */
        public String color;
    }

    /** A goods item of these modules; huodong_ltime: end of the activity (unix seconds). */
    public static class GoodsItem {
        public String product_id;
        public String title;
        public String photo;
        public String is_new;
        public String huodong_type;
        public String true_type;
        public String price;
        public String huodong_price;
        public String max_price;
        public String views;
        public String commission;
        /**
         * This is a string, so it must be parsed to a number before any countdown.
         */
        public String huodong_ltime;
        public String huodong_stock;
    }
}

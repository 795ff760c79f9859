package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/** Home module header: the search bar (default long_so, short_so or have_weather); so: waimai, mall or life. */
public class HpHeaderBean {
    /**
     * "default" is a Java keyword, hence defaultX.
     */
    @SerializedName("default")
    public String defaultX;
    public String color;
    public String arrowd;
    public String location;
    public String so_title;
    /**
     * so decides which search the bar opens.
     */
    public String so;
    public String background_color;
    public WeatherBean weather;

    public static class WeatherBean {
        public String icon;
        public String temperature;
        public String title;
        public String indicator;
    }
}

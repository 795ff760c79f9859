package com.dorronor.mall.model;

/** Home module background: page colour (no '#') and image. */
public class HpBackgroundBean {
    /**
     * The colour has no '#', so one must be prepended before parsing.
     */
    public String background_color;
    public String background;
}

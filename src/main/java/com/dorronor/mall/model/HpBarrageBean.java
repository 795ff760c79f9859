package com.dorronor.mall.model;

/** Home module barrage: show_face "1" shows the buyer's photo. */
public class HpBarrageBean {
    /**
     * Any value but "1" hides the photo.
     */
    public String show_face;
}

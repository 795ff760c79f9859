package com.dorronor.mall.model;

import java.util.List;

/** Home module banner: adminClass (p31, p54, p72, p11, p169) sets the height; banner_lunbo "hide" stops autoplay. */
public class HpBannerBean {
    public String adminClass;
    /**
     * Only "hide" stops autoplay. Any other value, null too, leaves it on.
     */
    public String banner_lunbo;
    public String background_color;
    public List<ContentBean> content;

    public static class ContentBean {
        public String banner;
        public String link;
    }
}

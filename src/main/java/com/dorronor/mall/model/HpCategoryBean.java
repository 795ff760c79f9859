/*
 * Holds the category-grid module: the layout choice, background and font colours, and the tiles,
 * each with an image, title and link. font_color, content, banner and title are read through
 * getters, while defaultX, background_color and link are public fields.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Home module cate: category grid, default "four" or "five" per row. */
public class HpCategoryBean {
    /**
     * default is a Java keyword, so the JSON key is mapped onto defaultX.
     */
    @SerializedName("default")
    public String defaultX;
    public String background_color;
    private String font_color;
    private List<ContentBean> content;

    public String getFont_color() {
        return font_color;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String banner;
        private String title;
        public String link;

        public String getBanner() {
            return banner;
        }

        public String getTitle() {
            return title;
        }
    }
}

package com.dorronor.common.model;

/** The red packet a takeaway order lets the user share. */
public class hongbaoModel {
    /**
     * Read-only share content, exposed through getters only.
     */
    private String title;
    private String imgUrl;
    private String link;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }
}

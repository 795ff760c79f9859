package com.dorronor.mall.web.pojo;

/** A title-bar button of a web page: its title and the link it opens. */
public class RightButtonConfigBean {
    public String title;
    /**
     * title is the button text, url the link the button opens.
     */
    public String url;
}

package com.dorronor.common.model;

/** A tag of a life post. */
public class TagInfoBean {
    /**
     * The id is a string, like the other ids in these models.
     */
    public String tag_id;
    public String title;
}

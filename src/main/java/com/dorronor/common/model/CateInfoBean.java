package com.dorronor.common.model;

/** A news category tab. */
public class CateInfoBean {
    /**
     * Matches NewsInfoBean.cate_id of the news under this tab.
     */
    public String cate_id;
    public String title;
}

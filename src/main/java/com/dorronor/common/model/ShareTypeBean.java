package com.dorronor.common.model;

/** A web page's share to one channel; type: "WEIXIN", "WEIXIN_CIRCLE", "QQ" or "QZONE". */
public class ShareTypeBean {
    /**
     * An upper-case channel name; WEIXIN and WEIXIN_CIRCLE are separate channels.
     */
    public String type;
    public String title;
    public String description;
    public String url;
    public String logo;
}

package com.dorronor.waimai.model;

/** A message of waimai/ucenter/msg/index; dateline in unix seconds, is_read "1" when read. */
public class MessageBean {
    public String title;
    public String content;
    public String is_read;
    /**
     * Unix seconds; multiply by 1000 before passing the value to Date or other millisecond APIs.
     */
    public String dateline;
}

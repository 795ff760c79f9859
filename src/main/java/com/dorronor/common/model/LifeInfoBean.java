/*
 * Gson model of a local-life post with its author, counts, an optional red packet, tags and a
 * media list. inherent_attr holds the salary and price fields.
 */
package com.dorronor.common.model;

import java.util.List;

/** A local-life post (life/life/items, home life modules); from: job, house, second, community or life. */
public class LifeInfoBean {
    public String life_id;
    public String from;
    public String cat_id;
    public String cate_id;
    public String cate_title;
    public String uid;
    public String title;
    public String thumb;
    public String face;
    public String nickname;
    public String format_dateline;
    public String content;
    /** "1" pictures, "2" video. */
    public String type;
    /**
     * Counts and flags such as comments, is_zan and zan come as strings.
     */
    public String comments;
    public String is_zan;
    public String zan;
    public String is_follow;
    public InherentAttrBean inherent_attr;
    public HongbaoBean hongbao;
    public List<TagInfoBean> tags;
    public List<MediaInfoBean> media;

    public static class InherentAttrBean {
        public String salary;
        public String price;
    }

    public static class HongbaoBean {
        public String hongbao_id;
    }

    public static class MediaInfoBean {
        public String media;
    }
}

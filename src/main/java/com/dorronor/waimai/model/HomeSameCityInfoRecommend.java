package com.dorronor.waimai.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Home module of same-city posts: header, row style (defaultX "1", "2" or other), comment mode and the posts. */
public class HomeSameCityInfoRecommend {
    public TitleBean title;
    /**
     * "default" is a Java keyword, so SerializedName maps that key to defaultX.
     */
    @SerializedName("default")
    public String defaultX;
    /** "last_two": the last two comments show under each post. */
    public String comment;
    public List<ItemsBean> items;

    public static class TitleBean {
        /** "show": the header picture shows. */
        public String style;
        public String photo;
    }

    public static class ItemsBean {
        public String life_id;
        public String micropage_id;
        public String link;
        /**
         * Like and view counts are strings; parse them before adding to or comparing them.
         */
        public String is_zan;
        public String nickname;
        public String face;
        public String format_dateline;
        public String cate_title;
        public String content;
        /** "1" (picture) or "2" (video). */
        public String type;
        public String hongbao_status;
        /**
         * Null when the answer leaves the key out; check it before reading the amount or title.
         */
        public HongbaoBean hongbao;
        public String views;
        public String zan;
        public String comments;
        public String addr;
        /**
         * The lists below are null, not empty, when their key is missing.
         */
        public List<MediaBean> media;
        public List<TagsBean> tags;
        public List<CommentItemsBean> comment_items;

        public List<MediaBean> getMedia() {
            return media;
        }

        public static class HongbaoBean {
            public String hongbao_amount;
            public String title;
        }

        public static class MediaBean {
            public String media;
        }

        public static class TagsBean {
            public String tag_id;
            public String title;
            public String color;
        }

        /** A comment shown under the post (HomeItemCommentsRvAdapter); reply_nickname set when it answers someone. */
        public static class CommentItemsBean {
            public String comment_id;
            public String life_id;
            public String nickname;
            public String reply_nickname;
            public String content;
        }
    }
}

package com.dorronor.waimai.model;

import java.util.List;

/** client/app/info: bottom bar config, city flags and the errand order link. */
public class AppFooterBean {
    /**
     * Field names are the answer's key names and are filled by name, so renaming one leaves it
     * null.
     */
    private List<ConfigBean> config;
    private String addr_so;
    private String city;
    public String paotui_order_link;

    public List<ConfigBean> getConfig() {
        return config;
    }

    /** "1": the user picks the city. */
    public String getAddr_so() {
        return addr_so;
    }

    /** Name of the default city. */
    public String getCity() {
        return city;
    }

    /** One bottom bar: text colours ("#RRGGBB"), background and the tabs in order. */
    public static class ConfigBean {
        public String color;
        public String select_color;
        public String bg_color;
        /**
         * Null when the answer has no content key; a bar with an empty list has no tabs.
         */
        public List<ContentBean> content;

        /** A tab: type names what it opens: "home", "order", "mine" or "link" (opens link). */
        public static class ContentBean {
            public String title;
            public String type;
            public String link;
            public String icon;
            public String select_icon;
        }
    }
}

package com.dorronor.waimai.model;

/** Home module gonggao: the notice, shown when open is "1". */
public class HomeGonggaoBean {
    /**
     * Check open before reading gonggao; any value but "1" hides the notice.
     */
    public String open;
    public GonggaoBean gonggao;

    public static class GonggaoBean {
        public String title;
        public String link;
    }
}

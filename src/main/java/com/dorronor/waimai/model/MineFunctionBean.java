package com.dorronor.waimai.model;

import java.util.List;

/** waimai/ucenter/index: the member atop the mine tab (nickname null when not logged in) and its function entries. */
public class MineFunctionBean {
    /**
     * A null nickname marks a guest, so test it before showing the member row.
     */
    public String nickname;
    public String face;
    public List<Functions> functions;

    /** An entry: dials phone when set, else follows link through JHRoute. */
    public static class Functions {
        public String photo;
        public String title;
        public String intro;
        public String phone;
        public String link;
    }
}

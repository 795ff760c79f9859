package com.dorronor.waimai.model;

/** Search page data; ShopInfo is a recommended shop (RecommendShopCycleAdapter). */
public class HotSearchData {
    /**
     * Static, so Gson can build it without an enclosing HotSearchData instance.
     */
    public static class ShopInfo {
        public String logo;
        public String title;
    }
}

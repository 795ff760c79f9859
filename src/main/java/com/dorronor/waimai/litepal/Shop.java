package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

/** A shop that has rows in the cart (kept by SaveCommodityUtils). */
public class Shop extends DataSupport {
    /**
     * LitePal stores each field as a column named after it, so renaming a field changes the
     * column.
     */
    private String shop_id;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}

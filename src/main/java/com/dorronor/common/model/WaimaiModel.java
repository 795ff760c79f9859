/*
 * Holds the shop's id, title, logo, position and two phone numbers as private strings behind
 * getters, with no setters. Coordinates stay text; Utils.parseDouble would turn a missing or
 * malformed one into 0.
 */
package com.dorronor.common.model;

/** The shop of a takeaway order. */
public class WaimaiModel {
    private String shop_id;
    private String title;
    private String logo;
    private String lat;
    private String lng;
    private String phone;
    private String spare_phone;

    public String getShop_id() {
        return shop_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPhone() {
        return phone;
    }

    public String getSpare_phone() {
        return spare_phone;
    }
}

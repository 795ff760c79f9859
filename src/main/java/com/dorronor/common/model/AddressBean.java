package com.dorronor.common.model;

/** A member's delivery address of client/member/addr/index; lat/lng as decimal strings, city_code the map's city code. */
public class AddressBean {
    public String addr_id;
    public String contact;
    public String mobile;
    public String addr;
    public String house;
    /**
     * Kept as strings; lat and lng need parsing before any map use.
     */
    public String lat;
    public String lng;
    public String city_code;
}

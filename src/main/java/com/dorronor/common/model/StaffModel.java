/*
 * Holds the rider's id, position, name, face, mobile and link as private strings with getters and
 * no setters, so the object cannot be changed through its methods. Latitude and longitude stay
 * text and need parsing before any map use.
 */
package com.dorronor.common.model;

/** The rider of a takeaway order. */
public class StaffModel {
    private String staff_id;
    private String lat;
    private String lng;
    private String name;
    private String face;
    private String mobile;
    private String link;

    public String getStaff_id() {
        return staff_id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getFace() {
        return face;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLink() {
        return link;
    }
}

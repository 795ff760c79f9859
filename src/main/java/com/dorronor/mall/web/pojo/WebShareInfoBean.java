/*
 * Holds title, description, url and logo as plain public strings.
 */
package com.dorronor.mall.web.pojo;

public class WebShareInfoBean {
    public String title;
    public String description;
    public String url;
    public String logo;
}

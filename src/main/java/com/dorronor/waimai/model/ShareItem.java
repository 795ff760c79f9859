/*
 * Mutable holder with a getter and setter per field; nothing checks that url, logo or the drawable
 * id is set. REImageRocs stays 0 until its setter runs, so an unset id reads as 0.
 */
package com.dorronor.waimai.model;

/** What ShareDialog shares: a web page with title, description and a picture (logo url or a drawable). */
public class ShareItem {
    private String title;
    private String description;
    private String url;
    private String logo;
    private int REImageRocs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getREImageRocs() {
        return REImageRocs;
    }

    public void setREImageRocs(int REImageRocs) {
        this.REImageRocs = REImageRocs;
    }
}

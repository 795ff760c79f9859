/*
 * Wraps a single link as a public string field.
 */
package com.dorronor.mall.web.pojo;

public class UrlBean {
    public String url;
}

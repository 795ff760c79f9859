package com.dorronor.mall.model;

public class PhotoInfoBean {
    public String photo;
}

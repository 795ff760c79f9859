package com.dorronor.common.model;

public class Data_Get_WeChat {
    public DataBean data;

    public static class DataBean {
        /**
         * The WeChat app id and secret as the server sends them.
         */
        public String app_appid;
        public String app_appsecret;
        /** "1": paying through a WeChat friend is offered. */
        public String wx_friendpay;
    }
}

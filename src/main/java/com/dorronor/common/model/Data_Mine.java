package com.dorronor.common.model;

/** data of client/member/info: the member, with the balance "money". */
public class Data_Mine {
    private String money;

    public String getMoney() {
        return money;
    }
}

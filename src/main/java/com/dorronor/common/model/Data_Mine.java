package com.dorronor.common.model;

/** data of client/member/info: the member and the balance. */
public class Data_Mine {
    /**
     * money stays a string; parse it before any arithmetic.
     */
    public String uid, nickname, face, mobile, money;

    public String getMoney() {
        return money;
    }
}

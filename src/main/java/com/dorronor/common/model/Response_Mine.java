/*
 * Keeps error and message public but exposes data only through getData.
 */
package com.dorronor.common.model;

/** Answer of client/member/info. */
public class Response_Mine {
    public String error;
    public String message;
    private Data_Mine data;

    public Data_Mine getData() {
        return data;
    }
}

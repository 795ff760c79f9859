/*
 * Holds the answer's error code and message as strings, plus its data.
 */
package com.dorronor.common.model;

/** client/data/get_wechat answer. */
public class Response_Get_WeChat {
    public String error;
    public String message;
    public Data_Get_WeChat data;
}

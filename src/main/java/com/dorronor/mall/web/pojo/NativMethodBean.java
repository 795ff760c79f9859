package com.dorronor.mall.web.pojo;

import com.google.gson.JsonElement;

/** {"function_name": ..., "params": ...} sent by a web page to appNativeMethod. */
public class NativMethodBean {
    public String function_name;
    /**
     * Left as raw JSON, since its shape depends on function_name.
     */
    public JsonElement params;
}

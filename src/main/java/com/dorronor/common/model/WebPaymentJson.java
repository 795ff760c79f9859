package com.dorronor.common.model;

import java.util.Map;

/** A web page's pay-by-code call: the path to post, its params (with "code", the channel) and the page to go back to. */
public class WebPaymentJson {
    public String api;
    public Map<String, Object> params;
    public String code;
    /**
     * The page to go back to once the payment call ends.
     */
    public String rebackurl;
}

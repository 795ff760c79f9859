package com.dorronor.common.model;

/** Answer of the order actions (chargeback, kefu, confirm, remind, payback). */
public class SharedResponse {
    /**
     * No data field, so only the outcome code and message are kept.
     */
    public String error;
    public String message;
}

package com.dorronor.common.model;

/** magic/sendsms reply: sms_code "1" means an image code is needed first. */
public class ValidateCodeBean {
    /**
     * A string flag, so compare it with "1" rather than as a number.
     */
    public String sms_code;
}

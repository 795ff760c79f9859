package com.dorronor.common.model;

/** magic/privacy_policy: the notice text and the link of the full policy. */
public class PrivacyProtocolInfoBean {
    /**
     * Either field is null when the reply lacks it.
     */
    public String intro;
    public String link;
}

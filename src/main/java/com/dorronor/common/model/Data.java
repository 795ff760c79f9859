package com.dorronor.common.model;

/** The member data of the passport replies (token, wxtype), kept in Hawk as "user" (face). */
public class Data {
    /**
     * Field names are the JSON keys, also for the copy kept in Hawk. Renaming a field leaves it
     * null.
     */
    public String token;
    /** client/passport/wxlogin: "wxlogin" (signed in) or "wxbind" (phone binding needed). */
    public String wxtype;
    public String face;
}

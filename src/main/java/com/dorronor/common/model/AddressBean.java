package com.dorronor.common.model;

/** A delivery address of the member (client/member/addr/index). */
public class AddressBean {
    public String addr_id, contact, mobile, addr, house;
}

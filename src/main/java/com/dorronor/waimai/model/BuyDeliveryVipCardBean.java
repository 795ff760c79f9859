package com.dorronor.waimai.model;

/** A delivery VIP card: days valid, price, orders it covers and the saving per order. */
public class BuyDeliveryVipCardBean {
    /**
     * Amounts, day counts and limits stay strings as sent, so parse them before any arithmetic or
     * comparison.
     */
    private String title;
    private String days;
    private String amount;
    private String limits;
    private String reduce;

    public String getTitle() {
        return title;
    }

    public String getDays() {
        return days;
    }

    public String getAmount() {
        return amount;
    }

    public String getLimits() {
        return limits;
    }

    public String getReduce() {
        return reduce;
    }
}

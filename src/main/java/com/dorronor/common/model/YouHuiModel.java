package com.dorronor.common.model;

/** A discount line of a takeaway order (shown by OrderDetailsActivityYouHuiAdapter). */
public class YouHuiModel {
    public String title;
    /**
     * A string amount; Utils.parseDouble reads an unparsable one as 0.
     */
    public String amount;
}

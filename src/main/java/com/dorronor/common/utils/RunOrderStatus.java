/*
 * Maps an errand order's button flags to one button-set code, checking the flags in a fixed
 * priority so only the first match counts.
 */
package com.dorronor.common.utils;

import java.util.Map;

/** The button set of an errand order row from its button flags ("1": shown). */
public class RunOrderStatus {
    public static final int CUI = 103, NONE = 104, PAY_CANCEL = 105, PAY = 106, CANCEL = 107, COMMENT_AGAIN = 108, AGAIN = 109, CONFIRM = 110;

    /**
     * A null map gives NONE and pay outranks everything; e.g. {comment:"1", cui:"1"} gives
     * COMMENT_AGAIN because comment is checked before cui.
     */
    public static int dealWith(Map<String, String> btn) {
        if (btn == null) return NONE;
        boolean pay = "1".equals(btn.get("pay")), cancel = "1".equals(btn.get("cancel"));
        if (pay) return cancel ? PAY_CANCEL : PAY;
        if (cancel) return CANCEL;
        if ("1".equals(btn.get("comment"))) return COMMENT_AGAIN;
        if ("1".equals(btn.get("again"))) return AGAIN;
        if ("1".equals(btn.get("cui"))) return CUI;
        if ("1".equals(btn.get("confirm"))) return CONFIRM;
        return NONE;
    }
}

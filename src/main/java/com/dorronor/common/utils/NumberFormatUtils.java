package com.dorronor.common.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/** Price formats: getInstance/getPriceFormat start with the currency sign, getNumberFormat has none. */
public class NumberFormatUtils {
    public static NumberFormat getInstance() {
        // Up to two decimals with no trailing zeros: 12.5 prints as the sign plus 12.5, and 3.0 as
        // the sign plus 3.
        return new DecimalFormat("\u00a50.##");
    }

    public static NumberFormat getPriceFormat() {
        return getInstance();
    }

    public static NumberFormat getNumberFormat() {
        return new DecimalFormat("0.##");
    }
}

package com.dorronor.waimai.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text with the occurrences of a keyword coloured. */
public class RichTextUtils {
    /** null when text is null or the keyword is not in it. */
    public static CharSequence getLightText(String keyword, String text, String color) {
        if (text == null || keyword == null || keyword.isEmpty() || !text.contains(keyword)) return null;
        SpannableString span = new SpannableString(text);
        // Each search resumes after the last match, so hits never overlap: "aa" in "aaa" colours
        // only 0-2.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            // color must parse with Color.parseColor, e.g. "#FF0000"; otherwise it throws
            // IllegalArgumentException.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

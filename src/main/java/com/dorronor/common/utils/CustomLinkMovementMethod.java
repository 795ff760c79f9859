package com.dorronor.common.utils;

import android.text.method.LinkMovementMethod;

/** Makes the clickable spans of a TextView take their taps. */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod sInstance;

    public static CustomLinkMovementMethod getInstance() {
        // Created on first use, then shared by every TextView it is given to.
        if (sInstance == null) sInstance = new CustomLinkMovementMethod();
        return sInstance;
    }
}

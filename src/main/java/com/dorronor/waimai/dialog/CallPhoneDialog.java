package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;

/** The phone choice of an order (with the rider when staffFlag); the detail screen builds it and shows the call sheet instead. */
public class CallPhoneDialog extends Dialog {
    /**
     * Runs only the Dialog constructor, which takes the context's theme.
     */
    public CallPhoneDialog(Context context, boolean staffFlag) {
        super(context);
    }
}

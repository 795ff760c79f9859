package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;

/** The cancel choice of an order; the detail screen builds it and confirms with TipDialog instead. */
public class OrderCancelDialog extends Dialog {
    /**
     * Runs only the Dialog constructor, which takes the context's theme.
     */
    public OrderCancelDialog(Context context) {
        super(context);
    }
}

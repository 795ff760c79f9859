package com.dorronor.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/** One loading dialog at a time, shown over the requesting activity. */
public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        // If the same activity is already showing a dialog, keep that one instead of stacking
        // another.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) return;
        // Another activity's dialog is dropped first, so only one ever exists.
        dismiss(null);
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    /** Dismisses the dialog of this activity (any dialog when null). */
    public static void dismiss(Activity activity) {
        if (dialog != null && (activity == null || dialog.getOwnerActivity() == activity)) {
            if (dialog.isShowing()) dialog.dismiss();
            // Cleared even when not showing, so the next show always builds a new one.
            dialog = null;
        }
    }
}

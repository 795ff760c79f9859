/*
 * A dialog with two choices that closes itself and hands the listener a fixed key: "compainshop"
 * for the shop row or "compainstaff" for the staff row.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorronor.waimai.R;

/** Complain about the shop ("compainshop") or the rider ("compainstaff"). */
public class ComplainDialog extends Dialog {
    private OnSelectListener listener;

    public ComplainDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_complain);
        findViewById(R.id.tv_complain_shop).setOnClickListener(v -> select("compainshop"));
        findViewById(R.id.tv_complain_staff).setOnClickListener(v -> select("compainstaff"));
    }

    /**
     * Dismisses first, so the dialog is already closing when the listener runs. With no listener,
     * a tap only closes the dialog.
     */
    private void select(String key) {
        dismiss();
        if (listener != null) listener.selectListener(key);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void selectListener(String key);
    }
}

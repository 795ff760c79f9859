/*
 * The layout is inflated in the constructor, so the message and the button styling can be set
 * before show. Each button is bound to one method of the setTipDialogCilck passed in.
 */
package com.dorronor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorronor.waimai.R;

/** A message with a positive and a negative button; either closes the dialog, then calls its listener. */
public class TipDialog extends Dialog {
    private final TextView tvMessage;
    private final TextView tvPositive;
    private final TextView tvNegative;

    /**
     * cilck is only called from the button listeners, so a null one fails on the first tap, after
     * the dialog has already closed.
     */
    public TipDialog(Context context, setTipDialogCilck cilck) {
        super(context);
        setContentView(R.layout.dialog_tip_layout);
        tvMessage = findViewById(R.id.tip_message);
        tvPositive = findViewById(R.id.tip_positive);
        tvNegative = findViewById(R.id.tip_negative);
        tvPositive.setOnClickListener(v -> {
            dismiss();
            cilck.setPositiveListener();
        });
        tvNegative.setOnClickListener(v -> {
            dismiss();
            cilck.setNegativeListener();
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * The callback gets both button views and may change any of their properties, not just colour.
     */
    public void setSettextcolor(TipPositiveAndtipNegativecolor color) {
        color.settingAllcolor(tvPositive, tvNegative);
    }

    public interface setTipDialogCilck {
        void setPositiveListener();

        void setNegativeListener();
    }

    public interface TipPositiveAndtipNegativecolor {
        void settingAllcolor(TextView tvpositiveText, TextView tvnegativeText);
    }
}

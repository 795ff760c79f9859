/*
 * A dialog that shows how many red packets an order brings and forwards taps on its share button
 * to one listener.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorronor.waimai.R;

/** The red packets an order brings (their number); the share button calls the listener. */
public class OrderHongBaoDialog extends Dialog {
    private OnClickListener listener;

    public OrderHongBaoDialog(Context context, String num) {
        super(context);
        // The content is set inside the constructor, so the views below can be found at once and
        // the count is filled into the hongbao_num_format string.
        setContentView(R.layout.dialog_order_hongbao);
        ((TextView) findViewById(R.id.tv_hongbao_num)).setText(context.getString(R.string.hongbao_num_format, num));
        // The share tap does not dismiss the dialog; it only calls the listener, and only when one
        // is set.
        findViewById(R.id.tv_hongbao_share).setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}

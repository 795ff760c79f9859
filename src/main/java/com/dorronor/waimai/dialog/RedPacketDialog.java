/*
 * A dialog that lists the red packets in a HongbaoData.HongBao. onCreate sets the title and adds
 * one TextView row per item, each filled from the red_packet_item string with the item's title,
 * amount and min_amount. The ok button closes the dialog.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.common.model.HongbaoData;
import com.dorronor.waimai.R;

/** The red packets just given to the member: title, then one row per packet (amount and threshold). */
public class RedPacketDialog extends Dialog {
    private final HongbaoData.HongBao hongBao;

    public RedPacketDialog(Context context, HongbaoData.HongBao hongBao) {
        super(context);
        this.hongBao = hongBao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects a window feature request made after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_red_packet);
        // An empty or null title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(hongBao.title)) ((TextView) findViewById(R.id.tv_title)).setText(hongBao.title);
        LinearLayout llItems = findViewById(R.id.ll_items);
        // Adds one row per item, which requires items to be non-null.
        for (HongbaoData.ItemsBean item : hongBao.items) {
            TextView tv = new TextView(getContext());
            tv.setTextColor(0xFFFFF3C4);
            // These paddings are raw pixels, not dp.
            tv.setPadding(0, 8, 0, 8);
            tv.setText(getContext().getString(R.string.red_packet_item, item.title, item.amount, item.min_amount));
            llItems.addView(tv);
        }
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }
}

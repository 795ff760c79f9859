package com.dorronor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.R;
import com.orhanobut.hawk.Hawk;

/**
 * The privacy notice: content and a link to the full policy. Agreeing keeps Hawk
 * "showPrivacyProtocol" false, so the notice is not asked again; disagreeing only closes it, so it
 * comes back on the next start.
 */
public class PrivacyProtocolDialog extends Dialog {
    private final String content;
    private final String link;

    public PrivacyProtocolDialog(Context context, String content, String link) {
        super(context);
        this.content = content;
        this.link = link;
        // Back and outside taps do not close it; only the two buttons do.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_protocol);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        View tvLink = findViewById(R.id.tv_link);
        // With no link (null or empty), the link row is hidden.
        tvLink.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        tvLink.setOnClickListener(v -> getContext().startActivity(WebActivity.buildIntentWithoutFlag(getContext(), link)));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            Hawk.put("showPrivacyProtocol", false);
            dismiss();
        });
        // Nothing is stored here, so the notice shows again next time.
        findViewById(R.id.tv_disagree).setOnClickListener(v -> dismiss());
    }
}

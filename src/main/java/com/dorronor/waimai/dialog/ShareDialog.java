/*
 * Shares a ShareItem as a web link through the Umeng ShareAction to the platform whose button was
 * tapped. setItem must be called before a platform button is tapped, since onClick reads the item.
 * Every button first closes the dialog. The cancel button then stops, while the others build a
 * UMWeb with title, description and an optional thumbnail. The share result comes back as a toast.
 */
package com.dorronor.waimai.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.ShareItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** Lets the user share a ShareItem to WeChat, WeChat moments, QQ or QZone through Umeng share. */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private ShareItem item;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setItem(ShareItem item) {
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        findViewById(R.id.share_dialog_wechat).setOnClickListener(this);
        findViewById(R.id.share_dialog_moments).setOnClickListener(this);
        findViewById(R.id.share_dialog_qq).setOnClickListener(this);
        findViewById(R.id.share_dialog_qzone).setOnClickListener(this);
        findViewById(R.id.share_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismisses for every button, cancel included, before any sharing starts.
        dismiss();
        int id = view.getId();
        // Maps each button id to its platform; the cancel button maps to null and returns below.
        SHARE_MEDIA platform = id == R.id.share_dialog_wechat ? SHARE_MEDIA.WEIXIN
                : id == R.id.share_dialog_moments ? SHARE_MEDIA.WEIXIN_CIRCLE
                : id == R.id.share_dialog_qq ? SHARE_MEDIA.QQ
                : id == R.id.share_dialog_qzone ? SHARE_MEDIA.QZONE : null;
        if (platform == null) return;
        UMWeb web = new UMWeb(item.getUrl());
        web.setTitle(item.getTitle());
        web.setDescription(item.getDescription());
        // Takes the logo string when it is non-empty. Otherwise, when getREImageRocs is non-zero,
        // it builds an android.resource URI from the package name and that id. With an empty logo
        // and id 0 there is no picture and the link is shared without a thumbnail.
        String picture = !TextUtils.isEmpty(item.getLogo()) ? item.getLogo() : item.getREImageRocs() != 0
                ? "android.resource://" + activity.getPackageName() + "/" + item.getREImageRocs() : null;
        if (picture != null) web.setThumb(new UMImage(activity, picture));
        // Only result, error and cancel each show a toast; onStart does nothing.
        new ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                ToastUtil.show(R.string.share_dialog_success);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                ToastUtil.show(R.string.share_dialog_fail);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                ToastUtil.show(R.string.share_dialog_cancelled);
            }
        }).share();
    }
}

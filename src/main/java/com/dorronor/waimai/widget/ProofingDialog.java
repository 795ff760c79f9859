/*
 * Dialog that shows an image and a message given as resource IDs, with a close icon that dismisses
 * it. The setters only store the IDs. onCreate inflates the layout, binds the views through
 * ButterKnife and then applies the stored IDs, so the setters have to be called before the dialog
 * is first shown.
 */
package com.dorronor.waimai.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.waimai.R;

public class ProofingDialog extends Dialog {

    // 样式图片
    @DrawableRes
    private int mPicture;
    // 提示语
    @StringRes
    private int mMessage;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    //样式图片
    @BindView(R.id.iv_pic_style)
    ImageView ivStylePicture;
    //提示语
    @BindView(R.id.tv_message)
    TextView tvMessage;

    public ProofingDialog(@NonNull Context context) {
        // Without an explicit theme, the dialog uses R.style.Dialog.
        this(context, R.style.Dialog);
    }

    public ProofingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_proofing);
        // Binding has to come before the next two lines, because ivStylePicture and tvMessage stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        ivStylePicture.setImageResource(mPicture);
        tvMessage.setText(mMessage);
    }

    public void setStylePicture(@DrawableRes int picture) {
        mPicture = picture;
    }

    public void setTextMessage(@StringRes int message) {
        mMessage = message;
    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        // Only the close icon is wired to this handler, so the ID check always passes for calls
        // from the binding.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

}

/*
 * A dialog with an optional title row, a text field prefilled with a message, and two buttons. The
 * chained setters only store values in fields. onCreate runs when the dialog is first shown, and
 * only then are those values copied into the views, so the setters must be called before that.
 * Pressing either button runs its listener and then dismisses the dialog. The positive listener
 * receives the field's text, but only when that text is not empty.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

public class EditDialog extends Dialog {

    @BindView(R.id.tip_title)
    TextView tipTitle;
    @BindView(R.id.ll_tip_title)
    LinearLayout llTipTitle;
    @BindView(R.id.tip_negative)
    TextView tipNegative;
    @BindView(R.id.tip_positive)
    TextView tipPositive;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * These values wait here until onCreate writes them into the views; changing them after the
     * dialog has been created does not update what is shown.
     */
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener;
    private EditDialog.OnPositiveClickListener positiveListener;
    private final Context context;

    /**
     * Called with the input field's text when the positive button is pressed, and only when that
     * text is not empty.
     */
    public interface OnPositiveClickListener {
        void onClick(String content);
    }

    public EditDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public EditDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public EditDialog setPositiveListener(EditDialog.OnPositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public EditDialog setTipTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The resource-id overloads resolve the string through the constructor's context and then take
     * the String path, so the same rules apply to both forms.
     */
    public EditDialog setTipTitle(@StringRes int title) {
        setTipTitle(context.getString(title));
        return this;
    }

    public EditDialog setMessage(@StringRes int message) {
        setMessage(context.getString(message));
        return this;
    }

    public EditDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置button文字
     *
     * @param negative 左边button，
     * @param positive 右边button
     */
    public EditDialog setButtonText(@StringRes int negative, @StringRes int positive) {
        setButtonText(context.getString(negative), context.getString(positive));
        return this;
    }

    /**
     * 设置button文字
     *
     * @param negative 左边button，
     * @param positive 右边button
     */
    public EditDialog setButtonText(String negative, String positive) {
        this.negativeText = negative;
        this.positiveText = positive;
        // An empty or null label is replaced by a resource string, so after this call both labels
        // are non-empty.
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getString(R.string.取消);
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getString(R.string.mall_确定);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_layout);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is four fifths of the screen width, for example 1080 * 4 / 5 = 864 px.
        layoutParams.width = Utils.getScreenW(context) * 4 / 5;
        window.setAttributes(layoutParams);
        // Without a title the whole title row is removed from the layout, not just left blank.
        if (TextUtils.isEmpty(title)) {
            llTipTitle.setVisibility(View.GONE);
        } else {
            llTipTitle.setVisibility(View.VISIBLE);
            tipTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)){
            etContent.setText(message);
            // Places the cursor after the prefilled text, so typing continues at its end.
            etContent.setSelection(message.length());
        }
        // If setButtonText was never called, both texts are null and the labels from the layout
        // stay.
        if (!TextUtils.isEmpty(negativeText)) {
            tipNegative.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            tipPositive.setText(positiveText);
        }
    }

    @OnClick({R.id.tip_negative, R.id.tip_positive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tip_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                // The listener runs while the dialog is still showing, and the dialog is dismissed
                // only after it returns.
                dismiss();
                break;
            case R.id.tip_positive:
                if (positiveListener != null) {
                    // Empty input is not passed on, but the dismiss below still runs, so the
                    // positive button always closes the dialog.
                    if (!TextUtils.isEmpty(etContent.getText().toString())){
                        positiveListener.onClick(etContent.getText().toString());
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}

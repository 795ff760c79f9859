// Stand-in for MultipleStatusView (not served here): a FrameLayout that shows either its content children or an error
// view whose tap calls the retry listener.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private TextView errorView;
    private OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(false);
    }

    /**
     * Adds a plain TextView with fixed text as the error view, where the library inflates an error
     * layout instead.
     */
    public void showError() {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setText("加载失败，点击重试");
            errorView.setGravity(Gravity.CENTER);
            errorView.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onClick(v);
            });
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(true);
    }

    private void show(boolean error) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == errorView) == error ? VISIBLE : GONE);
        }
    }
}

// Stand-in for XPopup 1.x (not served here): a popup view that inflates getImplLayoutId() into itself on construction
// and shows in a PopupWindow below its anchor, over a shade that dismisses it when tapped.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class PartShadowPopupView extends FrameLayout {
    private PopupWindow window;

    public PartShadowPopupView(Context context) {
        super(context);
        setClickable(true);
        if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    public void show(View anchor) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        FrameLayout shade = new FrameLayout(getContext());
        shade.setBackgroundColor(0x66000000);
        shade.setOnClickListener(v -> dismiss());
        shade.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int height = anchor.getRootView().getHeight() - location[1] - anchor.getHeight();
        window = new PopupWindow(shade, LayoutParams.MATCH_PARENT, height > 0 ? height : LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null) window.dismiss();
        window = null;
    }
}

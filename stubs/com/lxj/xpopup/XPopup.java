// Stand-in for XPopup 1.x (not served here): shows one custom popup at a time below an anchor view and dismisses it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.PartShadowPopupView;

public class XPopup {
    private static PartShadowPopupView showing;
    private PartShadowPopupView popup;
    private View anchor;

    public static XPopup get(Context context) {
        return new XPopup();
    }

    public XPopup asCustom(PartShadowPopupView popupView) {
        popup = popupView;
        return this;
    }

    public XPopup atView(View view) {
        anchor = view;
        return this;
    }

    public void show() {
        dismiss();
        showing = popup;
        popup.show(anchor);
    }

    public void dismiss() {
        if (showing != null) showing.dismiss();
        showing = null;
    }
}

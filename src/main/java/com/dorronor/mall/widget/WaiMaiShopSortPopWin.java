package com.dorronor.mall.widget;

import android.content.Context;

/** The takeaway shop list's sort popup: reports the title and its order key. */
public class WaiMaiShopSortPopWin extends SortPopWin2 {
    public WaiMaiShopSortPopWin(Context context) {
        super(context);
    }

    public void setListener(OnItemClickListener listener) {
        // The method reference adapts this interface to the listener type SortPopWin2 takes; title
        // and filter pass straight through.
        super.setListener(listener::onClick);
    }

    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }
}

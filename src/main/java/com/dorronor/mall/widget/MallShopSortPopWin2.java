package com.dorronor.mall.widget;

import android.content.Context;

/** The mall shop list's sort popup: reports the title and its groupby key. */
public class MallShopSortPopWin2 extends SortPopWin2 {
    public MallShopSortPopWin2(Context context) {
        super(context);
    }

    public void setListener(OnItemClickListener listener) {
        // Adapts to SortPopWin2's listener; the popup still closes after each choice.
        super.setListener(listener::onClick);
    }

    public interface OnItemClickListener {
        void onClick(String name, String groupby);
    }
}

/*
 * Shows news titles in a flipper whose rows slide up. setData copies the list, then setViews
 * builds one text row per item and starts flipping. Clicks go to the listener set last, which
 * receives the row's index, view and item.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorronor.common.model.NewsInfoBean;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/** News titles rolling up one at a time (every 3 s); a tap reports the news shown. */
public class UPMarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view, NewsInfoBean item);
    }

    private final List<NewsInfoBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Rows enter from one own height below and slide into place while the leaving row moves
        // one height up, each in 500 ms within the 3 s interval.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * The items are copied into this view's own list, so later changes to the caller's list don't
     * show, and null clears it. Rows change only on the next setViews.
     */
    public void setData(List<NewsInfoBean> items) {
        data.clear();
        if (items != null) data.addAll(items);
    }

    /** One row per news item set by setData; rolls when there is more than one. */
    public void setViews() {
        // Stopping and removing first lets setViews run again without stacking rows from an
        // earlier call.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_marquee_news, this, false);
            row.setText(data.get(i).title);
            final int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position, v, data.get(position));
            });
            addView(row);
        }
        // With one row there is nothing to flip to, and with none the view stays empty.
        if (data.size() > 1) startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

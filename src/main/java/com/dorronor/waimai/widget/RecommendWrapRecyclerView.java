/*
 * setAdapter wraps any adapter in a WrapperHeaderFooterAdapter and hands that wrapper to
 * RecyclerView, so headers added later go into the wrapper that is shown.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.WrapperHeaderFooterAdapter;

/** A RecyclerView whose adapter is wrapped so header views can sit above the rows (set the adapter first). */
public class RecommendWrapRecyclerView extends RecyclerView {
    /**
     * Base header view type; each addHeaderView takes the next one, so the first header is type
     * 10000 and the second 10001.
     */
    private static final int HEADER_TYPE = 10000;
    private WrapperHeaderFooterAdapter wrapper;
    private int headerCount;

    public RecommendWrapRecyclerView(Context context) {
        super(context);
    }

    public RecommendWrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter clears the wrapper; headerCount keeps its value, so headers added after a
        // new adapter number on from the old count.
        wrapper = adapter == null ? null : new WrapperHeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        wrapper.addHeader(HEADER_TYPE + headerCount++, view);
    }
}

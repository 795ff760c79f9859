/*
 * Row holder that finds child views by id once and caches them in a SparseArray keyed by id, with
 * helpers that set text, click listeners and visibility through that cache.
 */
package com.dorronor.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    /**
     * On a cache miss it falls back to findViewById. An id missing from the row throws
     * IllegalArgumentException instead of returning null, and each found view is stored so later
     * calls skip the search. The cast to T is unchecked, so asking for the wrong view type fails
     * with ClassCastException at the caller.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                throw new IllegalArgumentException("找不到view:" + viewId);
            }
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(String text, @IdRes int viewId) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setText(@StringRes int textId, @IdRes int viewId) {
        TextView tv = getView(viewId);
        tv.setText(textId);
    }

    public void setText(CharSequence sequence, @IdRes int viewId) {
        TextView tv = getView(viewId);
        tv.setText(sequence);
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener clickListener) {
        getView(viewId).setOnClickListener(clickListener);
    }

    public void setVisibility(int visibility, @IdRes int viewId) {
        getView(viewId).setVisibility(visibility);
    }


}

// Stand-in for hongyang FlowLayout (not served here): a FlowLayout of the adapter's tag views; a click selects the tag
// alone (a second click clears it) and reports the click, then the selection. Selected tags are setSelected(true).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.onDataChanged = this::fill;
        fill();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.preSelected);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            if (view == null) continue;
            view.setSelected(selected.contains(i));
            view.setOnClickListener(v -> {
                if (tagClickListener != null) tagClickListener.onTagClick(v, position, this);
                toggle(position);
            });
            addView(view);
        }
    }

    private void toggle(int position) {
        // Selection here is single: the set is cleared before the clicked tag is added, so at most
        // one tag stays selected. The library's TagFlowLayout, with its default max select count
        // of -1, allows any number of tags and toggles only the clicked one.
        boolean select = !selected.contains(position);
        selected.clear();
        if (select) selected.add(position);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(selected.contains(i));
        if (selectListener != null) selectListener.onSelected(new HashSet<>(selected));
    }
}

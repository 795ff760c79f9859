/*
 * Extends NestedScrollView so that, during upward content scrolls, it scrolls itself ahead of a
 * nested scrolling child until its own offset reaches an intercept height. It also fans its scroll
 * changes out to any number of listeners. Each constructor registers the view as its own platform
 * scroll listener, and onScrollChange forwards every event to the list. With the intercept height
 * left at its default of 0, no pre-scroll is consumed.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class SuperNestedScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {

    public static final String TAG = SuperNestedScrollView.class.getSimpleName();

    private List<OnScrollChangeListener> scrollChangeListeners;
    /**
     * Stays 0 until setInterceptHeight is called; a scroll offset is never below 0, so at 0
     * nothing is intercepted.
     */
    private int mInterceptHeight;//拦截滑动的高度

    public SuperNestedScrollView(@NonNull Context context) {
        super(context);
        scrollChangeListeners = new ArrayList<>();
        // The view takes the single OnScrollChangeListener slot itself. An outside call to
        // setOnScrollChangeListener would replace it and stop the fan-out, so callers use
        // addOnScrollChangeListener.
        setOnScrollChangeListener(this);
    }

    public SuperNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollChangeListeners = new ArrayList<>();
        setOnScrollChangeListener(this);
    }

    public SuperNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollChangeListeners = new ArrayList<>();
        setOnScrollChangeListener(this);
    }

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        // Duplicates are ignored, so a listener added twice is called once and removed by a single
        // call.
        if (!scrollChangeListeners.contains(listener)) {
            scrollChangeListeners.add(listener);
        }
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListeners.remove(listener);
    }

    /**
     * 设置滑动拦截高度
     */
    public void setInterceptHeight(int mInterceptHeight) {
        this.mInterceptHeight = mInterceptHeight;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY(); // 滑动前的位置
        if (dy > 0 && getScrollY() < mInterceptHeight) { // 滑动的位置小于拦截高度，需要滑动
            scrollBy(0, dy); // 滑动
            int total = getScrollY() - scrollY; // 改变位置
            consumed[0] = 0; // 告知父控件，自己没有滑动
            consumed[1] = total; // 告知父控件，消耗了多少(Y轴)
        }
        Log.e(TAG, "onNestedPreScroll->height:" + mInterceptHeight + ",dy:" + dy);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int scrollY = getScrollY(); // 滑动前的位置
        if (dy > 0 && getScrollY() < mInterceptHeight) { // 滑动的位置小于拦截高度，需要滑动
            scrollBy(0, dy); // 滑动
            int total = getScrollY() - scrollY; // 改变位置
            consumed[0] = 0; // 告知父控件，自己没有滑动
            consumed[1] = total; // 告知父控件，消耗了多少(Y轴)
        }
        Log.e(TAG, "onNestedPreScroll2->height:" + mInterceptHeight + ",dy:" + dy + ",scrollY:" + getScrollY());
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollChangeListeners.isEmpty()){
            return;
        }
        for(OnScrollChangeListener listener : scrollChangeListeners) {
            listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}

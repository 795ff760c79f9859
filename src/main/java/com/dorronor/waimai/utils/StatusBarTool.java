/*
 * Lets an activity draw behind a transparent status bar and paints that strip with a chosen color.
 * It inserts a colored View, sized to the system status-bar height, as the first child of the
 * window's decor view. Each call adds another such view.
 */
package com.dorronor.waimai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

/**
 * 设置沉浸式的状态栏
 */

public class StatusBarTool {

    /**
     * 抽屉布局沉浸式状态栏
     *
     */
    public static void setDrawerLayout(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        ViewGroup rootView = (ViewGroup) window.getDecorView();
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content lay out under the status
        // bar.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A transparent system bar lets the inserted view show through. Adding that view at index
        // 0 draws it beneath the decor's existing children.
        window.setStatusBarColor(Color.TRANSPARENT);
        // 设置同当前状态栏等高的颜色绘制View
        View statusBarView = createStatusBarView(activity, color);
        // 增加到布局
        rootView.addView(statusBarView, 0);
    }

    /**
     * 创建同当前状态栏等高的颜色View
     *
     */
    private static View createStatusBarView(Context context, @ColorInt int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(context);
        // FrameLayout params fit the decor view that setDrawerLayout adds this view to.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(context));
        statusBarView.setBackgroundColor(color);
        statusBarView.setLayoutParams(layoutParams);
        return statusBarView;
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}

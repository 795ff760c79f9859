/*
 * Static helpers for screen metrics and status-bar spacing: they read the display size, convert dp
 * to pixels, and pad or enlarge a top view by the status-bar height so its content clears a bar
 * drawn over it. There are two status-bar height lookups. getStatusBarSize reads the system
 * dimension and falls back to 24dp when that is not positive, while getStatusBarHeight returns the
 * system pixel size directly.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

/**
 * 获取屏幕尺寸的工具类
 */

public class ScreenUtils {
    public static DisplayMetrics getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics out = new DisplayMetrics();
        // If the window service is unavailable, the metrics object is returned unfilled instead of
        // failing.
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(out);
        return out;
    }

    public static int dp2px(Context context, int dp) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics out = new DisplayMetrics();
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(out);

        // The cast truncates, so at density 2.75 a value of 10 dp gives 27.5, which becomes 27 px.
        return (int) (out.density * dp);
    }

    /**
     * 更改顶部布局的高度和内容的 padding top
     */
    public static void setImmersive(Context context,View view){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is grown; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative and are left unchanged. Each call adds the status-bar height again, so calling
        // it twice doubles the offset.
        if (lp != null && lp.height > 0) {
            // 增加顶部的高度
            lp.height += ScreenUtils.getStatusBarSize(context);
            view.setLayoutParams(lp);
        }
        // The extra top padding keeps the view's content below the status bar inside the taller
        // area.
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + ScreenUtils.getStatusBarSize(context),
                view.getPaddingRight(),
                view.getPaddingBottom());
    }

    /**
     * 更改布局的内容的 padding top
     */
    public static void setPaddingHeight(Context context,View view){
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + ScreenUtils.getStatusBarSize(context),
                view.getPaddingRight(),
                view.getPaddingBottom());
    }

    public static int getStatusBarSize(Context context) {
        int statusBarHeight;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        float height = context.getResources().getDimension(resourceId);
        // If the dimension is not positive, 24dp is used instead, which is 72 px at density 3.
        if (height > 0) {
            // The cast drops any fraction, whereas getStatusBarHeight uses getDimensionPixelSize,
            // which rounds.
            statusBarHeight = (int) height;
        } else {
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        }
        return statusBarHeight;
    }

    /**
     * 创建同当前状态栏等高的颜色View
     *
     */
    public static View createStatusBarView(Context context, @ColorInt int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                getStatusBarHeight(context));
        statusBarView.setBackgroundColor(color);
        statusBarView.setLayoutParams(layoutParams);
        return statusBarView;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}

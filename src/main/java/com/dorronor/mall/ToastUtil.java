/*
 * Mall toasts by string resource. show hands the id to the common toast helper, and debugShow does
 * so only when the application's flags mark it debuggable.
 */
package com.dorronor.mall;

import android.content.pm.ApplicationInfo;

import androidx.annotation.StringRes;

import com.dorronor.waimai.MyApplication;

public class ToastUtil {
    public static void show(@StringRes int resId) {
        com.dorronor.common.utils.ToastUtil.show(resId);
    }

    /** Shown only in a debuggable build. */
    public static void debugShow(@StringRes int resId) {
        if ((MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(resId);
        }
    }
}

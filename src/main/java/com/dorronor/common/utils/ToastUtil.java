/*
 * Shows a short toast from a text or a string resource through the application context, so callers
 * need no activity of their own.
 */
package com.dorronor.common.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dorronor.waimai.MyApplication;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

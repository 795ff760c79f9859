/*
 * Sends info and debug messages to the Android log, all under the single tag "LogUtil".
 */
package com.dorronor.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

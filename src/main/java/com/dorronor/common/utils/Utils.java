/*
 * Groups shared helpers: ending the session on the backend's login error, lenient number, colour
 * and date handling, a double-click guard, dialing, link routing, crash logging and Glide image
 * loading. exit clears the in-memory token and the kept Hawk keys together, so Auth.hasLogin is
 * false before the login screen opens. The parse helpers return 0 instead of throwing, which is
 * how SaveCommodityUtils treats a bad price as zero. lastClickTime is the only state and every
 * isFastDoubleClick caller shares it.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.waimai.MyApplication;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** The backend's error code for a missing, expired or unknown login token. */
    public static final String ERROR_LOGIN = "101";

    /**
     * Time of the last isFastDoubleClick call on the elapsed-realtime clock; one value for the
     * whole app, so taps on different buttons count against each other.
     */
    private static long lastClickTime;

    /**
     * The activity is named by a string, so a wrong name fails only when the intent is started.
     */
    public static Intent getLoginIntent(Context context) {
        return new Intent().setClassName(context, "com.dorronor.common.activity.LoginActivity");
    }

    /** On the login error: forgets the kept login and opens the login screen. */
    public static void exit(Activity activity, String error) {
        // Any other error code leaves the session alone, so callers can pass every error through.
        if (!ERROR_LOGIN.equals(error)) return;
        // Clearing the token makes Auth.hasLogin false at once; deleting the Hawk keys stops
        // MyApplication from restoring it on the next start.
        Api.TOKEN = "";
        Hawk.delete("user_token");
        Hawk.delete("user");
        activity.startActivity(getLoginIntent(activity));
    }

    public static double parseDouble(String s) {
        try {
            // Null, empty and malformed text all give 0, e.g. "12.5" gives 12.5 and "abc" gives 0.
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        try {
            // Also 0 for a decimal such as "1.5" or a value beyond int range such as "3000000000".
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Colour with or without a leading '#'; transparent when unparsable. */
    public static int parseColor(String color) {
        try {
            // A null colour throws inside the try and also yields transparent; e.g. "ff0000"
            // becomes "#ff0000".
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }

    /** seconds: unix time in seconds; format defaults to "yyyy-MM-dd HH:mm". */
    public static String convertDate(long seconds, String format) {
        // The long multiplication by 1000 turns seconds into Date's milliseconds without int
        // overflow.
        return formatTime(new Date(seconds * 1000), format == null ? "yyyy-MM-dd HH:mm" : format);
    }

    public static String formatTime(Date date, String format) {
        // A new formatter per call means none is shared between threads; Locale.CHINA fixes month
        // and weekday names, while the time zone stays the device default.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** True for a second click within 500 ms of the last one. */
    public static boolean isFastDoubleClick() {
        // The time is stored even on a fast click: clicks at 1000 and 1400 ms make the second
        // true, and steady taps 400 ms apart keep returning true.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Dark status bar text on a light bar. */
    public static void setStatusBarTextColor(Window window) {
        // The light status bar flag exists from API 23; the call replaces every other system UI
        // flag on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission; NEW_TASK lets a
        // non-activity context start it.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void platformPhone(Context context, String phone) {
        dialPhone(context, phone);
    }

    /** Opens a link through JHRoute. */
    public static void dealWithHomeLink(Activity activity, String link, Object extra) {
        JHRoute.route(link);
    }

    /** Appends the stack trace to files/crash.log. */
    public static void saveCrashInfo2File(Exception ex) {
        Log.e("crash", "saveCrashInfo2File", ex);
        // Append mode keeps earlier reports; the writer closes even when writing fails, and any
        // error is only printed so logging a crash never throws.
        try (PrintWriter out = new PrintWriter(new FileWriter(
                new File(MyApplication.getContext().getFilesDir(), "crash.log"), true))) {
            out.println(new Date());
            ex.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void LoadStrPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void LoadUrlImage(Context context, String url, ImageView imageView) {
        LoadStrPicture(context, url, imageView);
    }

    public static void LoadRoundPicture(Context context, String url, ImageView imageView) {
        // 4 dp in pixels, e.g. density 3 gives a 12 px corner radius.
        int radius = (int) (4 * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    public static void LoadCircslPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}

package com.dorronor.waimai;

import android.app.Application;
import android.content.Context;

import com.dorronor.common.utils.Api;
import com.orhanobut.hawk.Hawk;

import org.litepal.LitePal;

public class MyApplication extends Application {
    public static String WX_APP_ID = "";
    public static String WX_APP_APPSECRET = "";
    /** Map provider, Api.GAODE or Api.GOOGLE. */
    public static String MAP = Api.GAODE;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept as a static so getContext() works anywhere after start; it holds the Application,
        // which lives as long as the process.
        context = this;
        // Hawk must be built before the token is read below. Without a stored "user_token" the
        // token starts as an empty string.
        Hawk.init(this).build();
        LitePal.initialize(this);
        // The login is kept across starts: LoginViewModel stores the token as "user_token".
        Api.TOKEN = Hawk.get("user_token", "");
    }
}

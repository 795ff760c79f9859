package com.dorronor.common.utils;

import android.text.TextUtils;

public class Auth {
    /** Logged in while a token is kept (MyApplication restores it from Hawk "user_token"). */
    public static boolean hasLogin() {
        // A null token and an empty token both count as logged out.
        return !TextUtils.isEmpty(Api.TOKEN);
    }
}

// Stand-in for Umeng share (not served here): WeChat sign-in answers cancelled unless a test has set the WeChat user
// with setTestUser; a completed sign-in stays authorized until deleteOauth.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testUser;
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the WeChat user data that sign-in answers with; null answers cancelled. */
    public static void setTestUser(Map<String, String> user) {
        testUser = user;
        INSTANCE.authorized.clear();
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == SHARE_MEDIA.WEIXIN && testUser != null) {
            authorized.add(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(testUser));
        } else {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        }
    }

    /**
     * This does nothing here, while Umeng uses it to pass the sign-in or share answer back to the
     * waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

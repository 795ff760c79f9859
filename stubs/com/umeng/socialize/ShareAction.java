// Stand-in for Umeng share (not served here): a share answers cancelled unless a test has set another answer with
// setTestResult; the last share is kept for tests (getLast).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction last;
    private static boolean testShared;
    private static Throwable testError;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /** For tests only: an error answers onError, else shared answers onResult, else onCancel. */
    public static void setTestResult(boolean shared, Throwable error) {
        testShared = shared;
        testError = error;
    }

    public static ShareAction getLast() {
        return last;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /**
     * The listener gets its answer inside share() here, while Umeng answers only after the
     * platform app returns.
     */
    public void share() {
        last = this;
        if (callback == null) return;
        callback.onStart(platform);
        if (testError != null) callback.onError(platform, testError);
        else if (testShared) callback.onResult(platform);
        else callback.onCancel(platform);
    }
}

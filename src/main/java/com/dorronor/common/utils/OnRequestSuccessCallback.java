package com.dorronor.common.utils;

public interface OnRequestSuccessCallback {
    /**
     * postUrl calls this on the caller's thread, before the request is queued.
     */
    void onBeforeAnimate();

    /** url is the requested path, json the raw answer whatever its error code. */
    void onSuccess(String url, String json);

    /** The request failed (network or HTTP status). */
    void onErrorAnimate();
}

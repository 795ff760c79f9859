// Stand-in for OkGo (not served here): receives a downloaded Bitmap; by default an error is only logged.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;

public abstract class BitmapCallback {
    public abstract void onSuccess(Response<Bitmap> response);

    public void onError(Response<Bitmap> response) {
        OkLogger.printStackTrace(response.getException());
    }
}

// Stand-in for OkGo (not served here): downloads the URL on a background thread and answers the callback on the main thread.
package com.lzy.okgo.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * Each call starts its own thread and HttpURLConnection and sets no tag, so OkGo.cancelTag
     * here cannot stop it, unlike OkGo, which runs the request as an OkHttp call that cancelTag
     * cancels by tag.
     */
    public void execute(final BitmapCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Response<Bitmap> response;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) throw new IOException("HTTP " + code);
                    try (InputStream in = connection.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) throw new IOException("not an image: " + url);
                        response = new Response<>(bitmap, null);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                response = new Response<>(null, e);
            }
            final Response<Bitmap> result = response;
            main.post(() -> {
                if (result.getException() == null) callback.onSuccess(result);
                else callback.onError(result);
            });
        }).start();
    }
}

package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorronor.waimai.utils.GsonConvertForRx;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import io.reactivex.Flowable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a JSON body to Api.BASE_URL + path, with the session in the headers "token", "city-id",
 * "lat" and "lng". The answer is the backend's JSON ({"error":0,"message":"","data":...}).
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so every request reuses its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Call newCall(String api, String body) {
        // The Api values are read at call time, so a new token or city applies from the next
        // request on. A null token or city goes out as an empty string, and an empty body goes out
        // as "{}".
        Request request = new Request.Builder()
                .url(Api.BASE_URL + api)
                .header("token", Api.TOKEN == null ? "" : Api.TOKEN)
                .header("city-id", Api.CITY_ID == null ? "" : Api.CITY_ID)
                .header("lat", String.valueOf(Api.LAT))
                .header("lng", String.valueOf(Api.LON))
                .post(RequestBody.create(JSON, TextUtils.isEmpty(body) ? "{}" : body))
                .build();
        return client.newCall(request);
    }

    private static String answer(Response response) throws IOException {
        try {
            // A non-2xx status fails as an IOException before the body is read, and finally closes
            // the response either way.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * The raw answer; the blocking call runs when subscribed (callers add subscribeOn(io)). An answer
     * with error != 0 fails as a GsonConvertForRx.ServerErrorException carrying the server message.
     */
    public static Flowable<String> postWithObserver(String api, String body) {
        // fromCallable defers the call: nothing is sent until subscription, and each new
        // subscription sends the request again.
        return Flowable.fromCallable(() -> {
            String json = answer(newCall(api, body).execute());
            try {
                // Parsed only for its throw on a nonzero error; the parsed value is dropped.
                new GsonConvertForRx<BaseResponse<Object>>() {
                }.apply(json);
            } catch (JsonSyntaxException e) {
                // Not the backend's JSON: the caller's own parsing reports it.
            }
            // The raw text is returned, so each caller parses it again into its own type.
            return json;
        });
    }

    /** For Kotlin calls that name a type argument; the type is not used. */
    public static <T> Flowable<String> postWithObserver(String api, CharSequence body) {
        // A null body stays null and then goes out as "{}".
        return postWithObserver(api, body == null ? null : body.toString());
    }

    /** Runs in the background; callbacks come on the main thread, onSuccess with the raw answer. */
    public static void postUrl(Context context, String api, String body, boolean showLoading,
                               OnRequestSuccessCallback callback) {
        // The dialog shows only for an Activity context; any other context loads silently.
        Activity activity = showLoading && context instanceof Activity ? (Activity) context : null;
        if (activity != null) ProgressDialogUtil.show(activity);
        // Runs on the calling thread, before the request is queued.
        callback.onBeforeAnimate();
        newCall(api, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own threads, so all UI work is posted to the main
                // looper.
                mainHandler.post(() -> {
                    if (activity != null) ProgressDialogUtil.dismiss(activity);
                    callback.onErrorAnimate();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = answer(response);
                    mainHandler.post(() -> {
                        // The dialog is dismissed before the callback runs, so the callback may
                        // show a new one.
                        if (activity != null) ProgressDialogUtil.dismiss(activity);
                        callback.onSuccess(api, json);
                    });
                } catch (IOException e) {
                    // HTTP errors and unreadable bodies take the same path as network failures.
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Like postUrl, but parses the answer as the callback's type. An answer with error != 0
     * reaches onFailure as a GsonConvertForRx.ServerErrorException carrying the server message.
     */
    public static <T> void postUrlWithBaseResponse(Context context, String api, String body, boolean showLoading,
                                                   OnRequestSuccess<T> callback) {
        postUrl(context, api, body, showLoading, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onSuccess(String url, String json) {
                T data;
                try {
                    // A new Gson for each answer; callback.type comes from the type argument of
                    // the anonymous subclass.
                    data = new Gson().fromJson(json, callback.type);
                    // Gson returns null for an empty body, and that is reported as a failure.
                    if (data == null) throw new IOException("empty answer");
                    // Only BaseResponse types have their error checked; any other type passes
                    // whatever its code.
                    if (data instanceof BaseResponse && ((BaseResponse<?>) data).error != 0) {
                        throw new GsonConvertForRx.ServerErrorException(((BaseResponse<?>) data).message);
                    }
                } catch (Exception e) {
                    // Parse and server errors go to onFailure, and the return keeps onSuccess from
                    // running.
                    callback.onFailure(e);
                    return;
                }
                // This call sits outside the try, so an exception thrown by onSuccess is not
                // reported as onFailure.
                callback.onSuccess(url, data);
            }

            @Override
            public void onErrorAnimate() {
                // onErrorAnimate carries no cause, so onFailure gets a new IOException naming only
                // the path.
                callback.onFailure(new IOException("request failed: " + api));
            }
        });
    }
}

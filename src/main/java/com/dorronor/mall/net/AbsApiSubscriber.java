/*
 * Adapts a Reactive Streams subscriber to two callbacks: each emitted item goes to onSuccess, and
 * any error goes to onFailure with a user-facing message chosen by exception type.
 */
package com.dorronor.mall.net;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class AbsApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        // Errors of any other type leave the message null, which is why onFailure marks it
        // Nullable.
        String error = null;
        if (t instanceof JsonSyntaxException) {
            error = "数据解析错误";
        } else if (t instanceof HttpException) {
            error = "服务器错误";
        } else if (t instanceof ConnectException) {
            error = "网络连接出错，请检查网络！";
        } else if (t instanceof UnknownHostException) {
            error = "未连接服务器";
        }
        t.printStackTrace();
        // Exceptions thrown by onFailure are printed and swallowed so they do not escape onError.
        try {// 容错处理
            onFailure(t, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t, @Nullable String error);

}

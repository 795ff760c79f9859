package com.dorronor.waimai.utils;

import com.dorronor.common.utils.BaseResponse;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.functions.Function;

/**
 * Parses an answer as T, read from the anonymous subclass ({@code new GsonConvertForRx<X>() {}}).
 * A BaseResponse with error != 0 is thrown as a ServerErrorException carrying the server message.
 */
public abstract class GsonConvertForRx<T> implements Function<String, T> {
    /**
     * T is read from the direct subclass's generic superclass, so a raw or non-generic subclass
     * fails this cast when it is constructed.
     */
    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    @Override
    public T apply(String json) throws Exception {
        T t = new Gson().fromJson(json, type);
        // Only BaseResponse answers are checked. Any other T passes through with whatever it
        // holds.
        if (t instanceof BaseResponse && ((BaseResponse<?>) t).error != 0) {
            throw new ServerErrorException(((BaseResponse<?>) t).message);
        }
        return t;
    }

    public static class ServerErrorException extends IllegalStateException {
        public ServerErrorException(String message) {
            super(message);
        }
    }
}

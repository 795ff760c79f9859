package com.dorronor.common.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of HttpUtils.postUrlWithBaseResponse; subclass it anonymously so that T (the parsed
 * answer type) is read from the generic superclass.
 */
public abstract class OnRequestSuccess<T> {
    /**
     * Needs a subclass with a concrete type argument; a raw or non-generic superclass makes this
     * cast fail at construction.
     */
    final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public void onSuccess(String url, T data) {
    }

    /** Network failure, unparsable answer, or a server error (GsonConvertForRx.ServerErrorException). */
    public void onFailure(Exception e) {
    }
}

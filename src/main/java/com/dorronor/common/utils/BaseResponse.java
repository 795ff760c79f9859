package com.dorronor.common.utils;

/** The backend's answer: error 0 means success. */
public class BaseResponse<T> {
    /**
     * An int here, while the Response classes keep error as a string.
     */
    public int error;
    public String message;
    public T data;

    public T getData() {
        return data;
    }
}

package com.dorronor.mall.model;

/** Like BaseItems, but "items" is a single object. */
public class BaseItems2<T> {
    /**
     * items is null when the key is missing.
     */
    public T items;
}

/*
 * Keeps a process-wide key-value store in one lazily created map, with every static accessor
 * synchronized on the class so that reads and writes do not interleave.
 */
package com.dorronor.mall.holder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 全局键值数据存储管理
 */
public class MallModuleHolder {
    private Map<String, Object> mHasMap;
    private static MallModuleHolder mHolder;

    private MallModuleHolder() {
        // A LinkedHashMap keeps insertion order, so entrySet iterates keys in the order they were
        // first put; putting an existing key again replaces its value without moving it.
        mHasMap = new LinkedHashMap<>();
    }

    private static synchronized MallModuleHolder getInstance() {
        if (mHolder == null) {
            synchronized (MallModuleHolder.class) {
                if (mHolder == null) {
                    mHolder = new MallModuleHolder();
                }
            }
        }
        return mHolder;
    }

    public static synchronized void put(String key, Object val) {
        getInstance().mHasMap.put(key, val);
    }

    public static synchronized Object get(String key) {
        return getInstance().mHasMap.get(key);
    }

    public static synchronized Set<Map.Entry<String, Object>> entrySet() {
        return getInstance().mHasMap.entrySet();
    }

    public static synchronized int size() {
        return getInstance().mHasMap.size();
    }
}

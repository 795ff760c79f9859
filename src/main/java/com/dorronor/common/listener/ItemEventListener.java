package com.dorronor.common.listener;

/** Held by BaseRvAdapter for item events; no caller raises one yet. */
public interface ItemEventListener<T> {
}

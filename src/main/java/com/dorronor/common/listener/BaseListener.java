/*
 * Callback for a tap on a list row, given its position and item.
 */
package com.dorronor.common.listener;

public interface BaseListener<T> {
    void onItemClick(int position, T item);
}

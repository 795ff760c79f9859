package com.dorronor.common.listener;

/**
 * Raised with the row whose button was tapped.
 */
public interface ActionListener<T> {
    /** action: the key of the tapped button. */
    void onAction(T item, String action);
}

/*
 * Carries one string; being final, receivers cannot reassign it.
 */
package com.dorronor.waimai.model;

/** EventBus event, e.g. "loginSuccess". */
public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}

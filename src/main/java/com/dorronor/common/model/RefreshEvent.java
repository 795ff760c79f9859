/*
 * Carries one message string, fixed when built and read back through getmMsg.
 */
package com.dorronor.common.model;

/** EventBus event, e.g. "weixin_pay_success". */
public class RefreshEvent {
    private final String mMsg;

    public RefreshEvent(String msg) {
        mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}

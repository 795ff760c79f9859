// Stand-in for the uni-app SDK (not served here): records each JS callback in CALLS (there is no JS engine) and
// wraps values as JS literals.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;
    public static final List<Call> CALLS = new ArrayList<>();

    public static class Call {
        public final IWebview webview;
        public final String callbackId;
        public final Object message;
        public final int status;
        public final boolean isJson;
        public final boolean keepCallback;

        Call(IWebview webview, String callbackId, Object message, int status, boolean isJson, boolean keepCallback) {
            this.webview = webview;
            this.callbackId = callbackId;
            this.message = message;
            this.status = status;
            this.isJson = isJson;
            this.keepCallback = keepCallback;
        }
    }

    /**
     * These calls only record the callback in CALLS. The SDK's JSUtil runs the page's callback in
     * its web view.
     */
    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        CALLS.add(new Call(webview, callbackId, message, status, true, keepCallback));
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        CALLS.add(new Call(webview, callbackId, message, status, false, keepCallback));
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJson, boolean keepCallback) {
        CALLS.add(new Call(webview, callbackId, message, status, isJson, keepCallback));
    }

    public static String wrapJsVar(String value) {
        return wrapJsVar(value, true);
    }

    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }

    public static String wrapJsVar(JSONObject value) {
        return String.valueOf(value);
    }
}

// Stand-in for OkGo (not served here): starts GET requests; cancelTag cancels nothing, as no request here carries a tag.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public void cancelTag(Object tag) {
    }
}

// Stand-in for the uni-app SDK (not served here): the web view a JS bridge call came from; exec is the one call a page
// makes to reach a plug-in (feature name, method name, arguments) and answers what the method returns.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;

public interface IWebview {
    Activity getActivity();

    Context getContext();

    IApp obtainApp();

    String exec(String feature, String method, JSONArray args);
}

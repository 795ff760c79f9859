// Stand-in for the uni-app SDK (not served here): the web view a JS bridge call came from.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    Activity getActivity();

    Context getContext();

    IApp obtainApp();
}

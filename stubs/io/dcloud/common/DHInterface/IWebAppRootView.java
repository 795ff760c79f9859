// Stand-in for the uni-app SDK (not served here): the root view of a running web app.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();
}

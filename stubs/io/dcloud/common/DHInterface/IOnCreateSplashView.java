// Stand-in for the uni-app SDK (not served here): makes and closes the splash while a web app starts.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}

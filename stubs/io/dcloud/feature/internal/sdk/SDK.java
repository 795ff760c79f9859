// Stand-in for the uni-app SDK (not served here): startWebApp makes an app whose main view is an empty FrameLayout (no
// uni-app engine here) and, after returning, runs splash create, states -1/0/1, splash close and onStart on the main thread.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    private static ICore core;
    private static String lastArgs;

    /** For tests only: the args the last web app was started with. */
    public static String lastArgs() {
        return lastArgs;
    }

    public static void initSDK(ICore coreHandler) {
        core = coreHandler;
    }

    /** Features are the host's StandardFeature classes, which it calls itself; nothing to load here. */
    public static void requestAllFeature() {
    }

    public static IApp startWebApp(final Activity activity, String appPath, String args,
                                   final IWebviewStateListener listener, final IOnCreateSplashView splash) {
        final WebApp app = new WebApp(activity);
        lastArgs = args;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (splash != null) splash.onCreateSplash(activity);
            if (listener != null) {
                listener.onCallBack(-1, app);
                listener.onCallBack(0, app);
                listener.onCallBack(1, app);
            }
            if (splash != null) splash.onCloseSplash();
            if (app.statusListener != null) app.statusListener.onStart();
        });
        return app;
    }

    private static class WebApp implements IApp, IWebAppRootView, IWebview {
        private final Activity activity;
        private final View mainView;
        IAppStatusListener statusListener;

        WebApp(Activity activity) {
            this.activity = activity;
            mainView = new FrameLayout(activity);
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            statusListener = listener;
        }

        @Override
        public View obtainMainView() {
            return mainView;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public IApp obtainApp() {
            return this;
        }
    }
}

// Stand-in for the uni-app SDK (not served here): a running web app, with its root view and status listener.
package io.dcloud.common.DHInterface;

public interface IApp {
    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        boolean onStop();

        String onStoped(boolean isRestart, String appid);

        void onStart();

        void onPause(IApp coverApp, IApp frontApp);
    }
}

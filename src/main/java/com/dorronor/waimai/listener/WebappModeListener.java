/*
 * Hosts a uni-app web app inside a given ViewGroup of an Activity and keeps a custom loading view
 * on screen until the app's main page has loaded. onCoreReady initialises the SDK and image
 * loader. onCoreInitEnd starts the web app with the JSON set through setUniArgs as its arguments.
 * Its webview callback first adds the app's main view hidden under the loading view, then shows it
 * and removes the loading view. The same object is handed to the SDK as the splash provider, and
 * rootView, loadingView and app are shared by all these callbacks.
 */
package com.dorronor.waimai.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorronor.waimai.R;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONObject;

public class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {

    private static final String TAG = "jyw";

    /**
     * Passed as the app path to SDK.startWebApp.
     */
    private static final String UNI_APP_PRODUCTNAME = "/apps/__UNI__B26D103";
    Activity activity;
    ViewGroup rootView;
    View splashView = null;
    IApp app = null;
    ProgressDialog progressDialog = null;
    /**
     * Arguments for the web app, read with toString in onCoreInitEnd, so setUniArgs must have been
     * called before then or that call throws NullPointerException.
     */
    private JSONObject data = null;

    private final View loadingView;

    public WebappModeListener(Activity activity, ViewGroup root) {
        this.activity = activity;
        rootView = root;
        // The view is inflated with attachToRoot false and added by hand; it goes once the page has loaded.
        loadingView = LayoutInflater.from(activity).inflate(R.layout.custom_loading_view, root, false);
        root.addView(loadingView);
    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        Log.d(TAG, "onCoreInitEnd: ----------------");
        String args = data.toString();
        // Passing this as the last argument makes this class's onCreateSplash and onCloseSplash
        // the splash handlers for the started app.
        app = SDK.startWebApp(activity, UNI_APP_PRODUCTNAME, args, new IWebviewStateListener() {
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                Log.d(TAG, "onCallBack: ----------------");
                switch (pType) {
                    case -1:// 表示引擎创建的webview创建完毕，但是页面还未开始加载
                        IWebview newWebView = (IWebview) pArgs;
                        // Index 0 puts the web view beneath the loading view added in the
                        // constructor, and INVISIBLE keeps it hidden until the type 1 callback
                        // reveals it.
                        View view = newWebView.obtainApp().obtainWebAppRootView().obtainMainView();
                        view.setVisibility(View.INVISIBLE);
                        rootView.addView(view, 0);
                        break;
                    case 0: // 表示url开始加载
                        break;
                    case 1: // webview加载完毕，应该显示 webview
                        View realRootView = app.obtainWebAppRootView().obtainMainView();
                        realRootView.setVisibility(View.VISIBLE);
                        // loadingView is removed only here, so it stays on screen if loading never
                        // reaches type 1.
                        rootView.removeView(loadingView);
                        break;
                }
                return null;
            }
        }, this);
        app.setIAppStatusListener(new IApp.IAppStatusListener() {
            @Override
            public boolean onStop() {
                // Detaches the app's main view from rootView when the app stops, undoing the
                // addView in the type -1 callback.
                rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                Log.d(TAG, "uniapp onStop: ");
                return false;
            }

            @Override
            public String onStoped(boolean b, String s) {
                Log.d(TAG, "uniapp onStoped: ");
                return null;
            }

            @Override
            public void onStart() {
                Log.d(TAG, "uniapp onStart: ");
            }

            @Override
            public void onPause(IApp iApp, IApp iApp1) {
                Log.d(TAG, "uniapp onPause: ");
            }
        });
    }

    @Override
    public void onCoreReady(ICore coreHandler) {
        // Registers the core with the SDK and requests every feature, so both are in place before
        // a web app is started.
        SDK.initSDK(coreHandler);
        SDK.requestAllFeature();
        ImageLoaderUtil.initImageLoaderL(activity);
        Log.d(TAG, "onCoreReady: ----------------");
    }

    @Override
    public Object onCreateSplash(Context context) {
        // The splash is an empty FrameLayout added on top of rootView; null is returned instead of
        // the view.
        splashView = new FrameLayout(activity);
        rootView.addView(splashView);
        return null;
    }

    @Override
    public void onCloseSplash() {
        // Removes the view added in onCreateSplash; splashView keeps its reference afterwards.
        rootView.removeView(splashView);
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }

    public void setUniArgs(JSONObject arg) {
        data = arg;
    }
}

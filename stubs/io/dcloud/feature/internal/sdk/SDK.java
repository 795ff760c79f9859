// Stand-in for the uni-app SDK (not served here): requestAllFeature reads the app's plug-ins (feature name and class)
// from its assets/data/dcloud_properties.xml; startWebApp makes an app whose main view (no uni-app engine here) is a
// TextView naming the app and the args it was asked to open, and, after returning, runs splash create, states -1/0/1,
// splash close and onStart on the main thread. A page reaches a plug-in through the app's web view (exec): the
// feature's class is created once and its (IWebview, JSONArray) method of that name answers.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class SDK {
    private static ICore core;
    private static final Map<String, String> features = new HashMap<>();
    private static final Map<String, Object> plugins = new HashMap<>();

    public static void initSDK(ICore coreHandler) {
        core = coreHandler;
    }

    public static void requestAllFeature() {
        features.clear();
        plugins.clear();
        try (InputStream in = core.obtainContext().getAssets().open("data/dcloud_properties.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    features.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read data/dcloud_properties.xml", e);
        }
    }

    public static IApp startWebApp(final Activity activity, String appPath, String args,
                                   final IWebviewStateListener listener, final IOnCreateSplashView splash) {
        final WebApp app = new WebApp(activity);
        // The main view is a TextView showing the app path and args. The SDK's startWebApp loads
        // and runs the app in a web view instead.
        app.setText(appPath + "\n" + args);
        // Every state and splash callback runs in one posted task, with no page actually loading.
        // The SDK reports these states as the app's pages load.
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

    private static class WebApp extends TextView implements IApp, IWebAppRootView, IWebview {
        private final Activity activity;
        IAppStatusListener statusListener;

        WebApp(Activity activity) {
            super(activity);
            this.activity = activity;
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
            return this;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public IApp obtainApp() {
            return this;
        }

        @Override
        public String exec(String feature, String method, JSONArray args) {
            String className = features.get(feature);
            if (className == null) throw new IllegalArgumentException("unknown feature: " + feature);
            try {
                Object plugin = plugins.get(feature);
                if (plugin == null) plugins.put(feature, plugin = Class.forName(className).newInstance());
                return (String) plugin.getClass().getMethod(method, IWebview.class, JSONArray.class).invoke(plugin, this, args);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("unknown method: " + feature + "." + method);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

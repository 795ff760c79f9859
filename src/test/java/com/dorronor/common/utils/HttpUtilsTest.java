package com.dorronor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorronor.TestSupport;
import com.dorronor.waimai.model.AppFooterBean;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @After
    public void tearDown() {
        Api.CITY_ID = "";
    }

    @Test
    public void appInfoBuildsBottomBarAndCityFromHeaders() {
        Api.CITY_ID = "2";
        AppFooterBean data = HttpUtils.postWithObserver("client/app/info", "")
                .map(new GsonConvertForRx<BaseResponse<AppFooterBean>>() {}).blockingFirst().data;
        List<String> types = new ArrayList<>();
        for (AppFooterBean.ConfigBean.ContentBean tab : data.getConfig().get(0).content) types.add(tab.type);
        assertEquals("[home, order, mine]", types.toString());
        assertEquals("南京", data.getCity());
    }

    @Test
    public void expiredLoginClearsTokenAndOpensLogin() throws Exception {
        Backend.route("test/member", req -> req.member());
        Api.TOKEN = "expired";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] error = new String[1];
        HttpUtils.postUrl(activity, "test/member", null, true, new OnRequestSuccessCallback() {
            public void onBeforeAnimate() {}
            public void onErrorAnimate() {}
            public void onSuccess(String url, String json) {
                error[0] = JsonParser.parseString(json).getAsJsonObject().get("error").getAsString();
                Utils.exit(activity, error[0]);
            }
        });
        assertTrue(TestSupport.await(() -> error[0] != null));
        assertEquals("", Api.TOKEN);
        assertEquals("com.dorronor.common.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nonJsonAnswerReachesOnFailure() throws Exception {
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>Bad Gateway</html>".getBytes());
            ex.close();
        });
        bad.start();
        Api.setBaseUrl("http://127.0.0.1:" + bad.getAddress().getPort() + "/");
        Exception[] failure = new Exception[1];
        HttpUtils.postUrlWithBaseResponse(null, "client/app/info", "", false, new OnRequestSuccess<BaseResponse<AppFooterBean>>() {
            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        });
        assertTrue(TestSupport.await(() -> failure[0] != null));
        bad.stop(0);
        assertTrue(failure[0] instanceof JsonSyntaxException);
    }
}

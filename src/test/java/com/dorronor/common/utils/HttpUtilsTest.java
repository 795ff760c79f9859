/*
 * Checks how HttpUtils reports outcomes against the backend prepared in setUp. A backend error
 * answer must carry the same message through the Rx call and through the callback API. An expired
 * token on a member route must clear Api.TOKEN and lead to LoginActivity. A non-JSON body from a
 * local HttpServer must reach onFailure as a JSON parse error. failureOf turns the asynchronous
 * callback into a return value by waiting until onFailure has fired.
 */
package com.dorronor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorronor.TestSupport;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Before
    public void setUp() throws Exception {
        // Prepares the backend before each test; requests go to it unless a test repoints
        // Api.setBaseUrl.
        TestSupport.backend();
    }

    @Test
    public void errorAnswerFailsWithTheBackendMessage() throws Exception {
        try {
            // No login is made here, so the info route answers with an error, and blockingFirst
            // rethrows it as ServerErrorException carrying the backend's text; reaching fail()
            // means the error was lost.
            HttpUtils.postWithObserver("client/member/info", "").blockingFirst();
            fail();
        } catch (GsonConvertForRx.ServerErrorException e) {
            assertEquals("登录已失效，请重新登录", e.getMessage());
        }
        // The callback API on the same path must hand onFailure an exception with the identical
        // message.
        assertEquals("登录已失效，请重新登录", failureOf("client/member/info").getMessage());
    }

    /** What postUrlWithBaseResponse hands to onFailure for this path. */
    private static Exception failureOf(String api) throws InterruptedException {
        // A one-slot array lets the anonymous callback store a value the enclosing method reads,
        // which a local variable could not take from inside it.
        Exception[] failure = new Exception[1];
        // Only onFailure is overridden, so a success leaves the slot null and the assertTrue on
        // await fails the test.
        HttpUtils.postUrlWithBaseResponse(null, api, "", false, new OnRequestSuccess<BaseResponse<Object>>() {
            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        });
        assertTrue(TestSupport.await(() -> failure[0] != null));
        return failure[0];
    }

    @Test
    public void expiredLoginClearsTokenAndOpensLogin() throws Exception {
        // A route used only by this test, whose handler calls req.member(); with the expired token
        // set next, its answer carries an error field.
        Backend.route("test/member", req -> req.member());
        Api.TOKEN = "expired";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] error = new String[1];
        HttpUtils.postUrl(activity, "test/member", null, true, new OnRequestSuccessCallback() {
            public void onBeforeAnimate() {}
            public void onErrorAnimate() {}
            public void onSuccess(String url, String json) {
                error[0] = JsonParser.parseString(json).getAsJsonObject().get("error").getAsString();
                // Utils.exit is expected to clear the token and start LoginActivity, as asserted
                // below.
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
        // Port 0 lets the system pick a free loopback port; the handler answers every path with
        // status 200 and an HTML body, so the request succeeds at HTTP level and only JSON parsing
        // can fail.
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", ex -> {
            // Length 0 tells HttpServer the body length is unknown, so the body is streamed until
            // close().
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>Bad Gateway</html>".getBytes());
            ex.close();
        });
        bad.start();
        Api.setBaseUrl("http://127.0.0.1:" + bad.getAddress().getPort() + "/");
        Exception failure = failureOf("client/app/info");
        bad.stop(0);
        assertTrue(failure instanceof JsonSyntaxException);
    }
}

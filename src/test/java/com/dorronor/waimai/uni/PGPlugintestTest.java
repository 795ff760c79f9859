/*
 * Robolectric tests of the "PGPlugintest" web plug-in. setUp starts UniWebActivity with uni_type
 * "home" and takes the IWebview out of its content view. Each test calls plug-in methods through
 * web.exec with a JSONArray of arguments. Results are then checked in three places: the callbacks
 * recorded in JSUtil.CALLS, the intents the activity or the application started, and the
 * ShareAction, Payment, Api and EventBus state the calls change. setUp and tearDown reset the
 * recorded calls, payment and share state so that counts start from zero in every test.
 */
package com.dorronor.waimai.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.dorronor.TestSupport;
import com.dorronor.common.activity.LoginActivity;
import com.dorronor.common.utils.Api;
import com.dorronor.common.viewmodel.ValidateCodeViewModel;
import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.MallSearchActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.model.MessageEvent;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import payment.Payment;

@RunWith(RobolectricTestRunner.class)
public class PGPlugintestTest {
    UniWebActivity activity;
    IWebview web;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UniWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UniWebActivity.class).putExtra("uni_type", "home")).setup().get();
        // Running queued main-thread work first lets the view tree finish building before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The web view is the first child of the first child of the content frame; a change to
        // that nesting breaks this cast.
        web = (IWebview) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The tests assert exact call counts, so the shared list must start empty.
        JSUtil.CALLS.clear();
        Payment.reset();
    }

    @After
    public void tearDown() {
        // This resets the share result that share() sets, so it cannot reach other tests.
        ShareAction.setTestResult(false, null);
    }

    /** A page's call of the plug-in, through the started app's web view. */
    String call(String method, Object... values) {
        // The returned string is exec's direct answer. For getToken it is JSON-quoted, so a token
        // old comes back as "\"old\"".
        return web.exec("PGPlugintest", method, args(values));
    }

    static JSONArray args(Object... values) {
        // Elements may be strings, JSONObjects or a nested JSONArray, as share() passes.
        return new JSONArray(java.util.Arrays.asList(values));
    }

    JSUtil.Call lastCall() {
        // Callbacks may be posted to the main looper, so it is idled before the last recorded call
        // is read. With no calls, get(-1) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return JSUtil.CALLS.get(JSUtil.CALLS.size() - 1);
    }

    Intent next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The activity's queue is tried first, then the application's. Each call consumes the
        // intent it returns, so successive next() calls walk the starts in order.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginAnswersTokenAfterLoginScreen() {
        call("AppToken", "old");
        assertEquals("\"old\"", call("getToken"));
        call("AppLogin", "cb0");
        // The first AppLogin's start is discarded; only the second one's intent is built into a
        // screen.
        next();
        call("AppLogin", "cb1");
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The token is set before the success flag, because the answer carries Api.TOKEN as it is
        // at that moment.
        Api.TOKEN = "new-token";
        // Setting the screen's ValidateCodeViewModel login-success flag is what makes the plug-in
        // answer. Only the later callback, cb1, is expected in the last call.
        ViewModelProviders.of(screen).get(ValidateCodeViewModel.class).getLoginSuccessFlag().setValue(true);
        JSUtil.Call call = lastCall();
        assertEquals(2, JSUtil.CALLS.size());
        assertEquals("cb1", call.callbackId);
        assertEquals("new-token", call.message);
    }

    @Test
    public void navigation() throws Exception {
        call("toWmdetail", "21");
        // Each navigation call starts exactly one intent, read in order by next(). Here the shop
        // id "21" becomes the ShopActivity.SHOP_ID extra.
        assertEquals("21", next().getStringExtra(ShopActivity.SHOP_ID));
        // huodong_type "2" leads to BargainGoodsDetailsActivity.
        call("toShopcommodity", new org.json.JSONObject("{\"huodong_type\":\"2\",\"product_id\":\"5\"}"));
        assertEquals(BargainGoodsDetailsActivity.class.getName(), next().getComponent().getClassName());
        call("toShopdetail", "4");
        assertEquals("4", next().getStringExtra("shopId"));
        call("appSearchkey", new org.json.JSONObject("{\"type\":\"mall\",\"key\":\"tea\"}"));
        Intent search = next();
        assertEquals(MallSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("tea", search.getStringExtra("keyword"));
        call("footClick", "mine");
        assertEquals("mine", next().getStringExtra("path"));
        call("toLinkurl", "http://127.0.0.1:1/x.html");
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        // appLnglat starts nothing; it stores lng into Api.LON. A delta of 0 requires "120.2" to
        // parse exactly to 120.2.
        call("appLnglat", new org.json.JSONObject("{\"lat\":\"30.1\",\"lng\":\"120.2\"}"));
        assertEquals(120.2, Api.LON, 0);
        call("BackHome");
        // BackHome finishes the plug-in's own activity.
        assertTrue(activity.isFinishing());
    }

    public static class Loaded {
        String message;

        @Subscribe
        public void on(MessageEvent event) {
            message = event.message;
        }
    }

    @Test
    public void pageLoadedEvent() {
        Loaded loaded = new Loaded();
        // The subscriber is registered only around the call. The event must therefore be delivered
        // while exec runs, as EventBus's default posting-thread mode does for a post made on this
        // thread.
        EventBus.getDefault().register(loaded);
        call("appFinishedFn");
        EventBus.getDefault().unregister(loaded);
        assertEquals("uniLoadingFinish", loaded.message);
    }

    @Test
    public void share() {
        // The share reports success, so the plug-in shows the "分享成功" toast.
        ShareAction.setTestResult(true, null);
        // The last element, "WXSenceTimeline", selects the WeChat timeline, which the next line
        // checks as SHARE_MEDIA.WEIXIN_CIRCLE.
        call("AppShare", "cb", args("d", "http://127.0.0.1:1/s", "t", "", "WXSenceTimeline"));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLast().getPlatform());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxPayAnswersSuccess() {
        // The next payment is marked as paid. The order JSON string reaches Payment as a map, and
        // its prepayid is read back from the first request.
        Payment.setPaid(true);
        call("onPayment", "cb2", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}", "wxpay");
        JSUtil.Call call = lastCall();
        assertEquals(1, JSUtil.CALLS.size());
        assertEquals("success", call.message);
        assertEquals("p1", Payment.requests().get(0).order.get("prepayid"));
    }

    @Test
    public void aliPayUnpaidAnswersFail() {
        // After Payment.reset() the payment is unpaid, so the answer is "fail". The order string
        // is split at "&sign=": "a=1&sign=XYZ&sign_type=RSA2" gives signstr "a=1" and sign "XYZ".
        call("onPayment", "cb3", "a=1&sign=XYZ&sign_type=RSA2", "alipay");
        assertEquals("fail", lastCall().message);
        assertEquals("XYZ", Payment.requests().get(0).order.get("sign"));
        assertEquals("a=1", Payment.requests().get(0).order.get("signstr"));
    }

    @Test
    public void saveImage() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        // Binding the loopback address with port 0 picks a free port. Every path then answers with
        // the decoded bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        call("Imgstroe", "cb4", "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
        // The download and its callback do not finish within exec, so the test waits for the first
        // recorded call before stopping the server.
        assertTrue(TestSupport.await(() -> !JSUtil.CALLS.isEmpty()));
        server.stop(0);
        assertEquals("success", JSUtil.CALLS.get(0).message);
    }
}

package com.dorronor.waimai.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import payment.Payment;

@RunWith(RobolectricTestRunner.class)
public class PGPlugintestTest {
    final PGPlugintest plugin = new PGPlugintest();
    UniWebActivity activity;
    IWebview web;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UniWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UniWebActivity.class).putExtra("uni_type", "home")).setup().get();
        web = new IWebview() {
            public Activity getActivity() {
                return activity;
            }

            public Context getContext() {
                return activity;
            }

            public IApp obtainApp() {
                return null;
            }
        };
        JSUtil.CALLS.clear();
        Payment.reset();
    }

    static JSONArray args(Object... values) {
        return new JSONArray(java.util.Arrays.asList(values));
    }

    JSUtil.Call lastCall() {
        shadowOf(Looper.getMainLooper()).idle();
        return JSUtil.CALLS.get(JSUtil.CALLS.size() - 1);
    }

    Intent next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginAnswersTokenAfterLoginScreen() {
        plugin.AppToken(web, args("old"));
        assertEquals("\"old\"", plugin.getToken(web, args()));
        plugin.AppLogin(web, args("cb0"));
        next();
        plugin.AppLogin(web, args("cb1"));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Api.TOKEN = "new-token";
        ViewModelProviders.of(screen).get(ValidateCodeViewModel.class).getLoginSuccessFlag().setValue(true);
        JSUtil.Call call = lastCall();
        assertEquals(2, JSUtil.CALLS.size());
        assertEquals("cb1", call.callbackId);
        assertEquals("new-token", call.message);
    }

    @Test
    public void navigation() throws Exception {
        plugin.toWmdetail(web, args("21"));
        assertEquals("21", next().getStringExtra(ShopActivity.SHOP_ID));
        plugin.toShopcommodity(web, args(new org.json.JSONObject("{\"huodong_type\":\"2\",\"product_id\":\"5\"}")));
        assertEquals(BargainGoodsDetailsActivity.class.getName(), next().getComponent().getClassName());
        plugin.toShopdetail(web, args("4"));
        assertEquals("4", next().getStringExtra("shopId"));
        plugin.appSearchkey(web, args(new org.json.JSONObject("{\"type\":\"mall\",\"key\":\"tea\"}")));
        Intent search = next();
        assertEquals(MallSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("tea", search.getStringExtra("keyword"));
        plugin.footClick(web, args("mine"));
        assertEquals("mine", next().getStringExtra("path"));
        plugin.toLinkurl(web, args("http://127.0.0.1:1/x.html"));
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        plugin.appLnglat(web, args(new org.json.JSONObject("{\"lat\":\"30.1\",\"lng\":\"120.2\"}")));
        assertEquals(120.2, Api.LON, 0);
        plugin.BackHome(web, args());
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
        EventBus.getDefault().register(loaded);
        plugin.appFinishedFn(web, args());
        EventBus.getDefault().unregister(loaded);
        assertEquals("uniLoadingFinish", loaded.message);
    }

    @Test
    public void share() {
        ShareAction.setTestResult(true, null);
        plugin.AppShare(web, args("cb", args("d", "http://127.0.0.1:1/s", "t", "", "WXSenceTimeline")));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLast().getPlatform());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxPayAnswersSuccess() {
        Payment.setPaid(true);
        plugin.onPayment(web, args("cb2", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}", "wxpay"));
        JSUtil.Call call = lastCall();
        assertEquals(1, JSUtil.CALLS.size());
        assertEquals("success", call.message);
        assertEquals("p1", Payment.requests().get(0).order.get("prepayid"));
    }

    @Test
    public void aliPayUnpaidAnswersFail() {
        plugin.onPayment(web, args("cb3", "a=1&sign=XYZ&sign_type=RSA2", "alipay"));
        assertEquals("fail", lastCall().message);
        assertEquals("XYZ", Payment.requests().get(0).order.get("sign"));
        assertEquals("a=1", Payment.requests().get(0).order.get("signstr"));
    }

    @Test
    public void saveImage() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        plugin.Imgstroe(web, args("cb4", "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png"));
        assertTrue(TestSupport.await(() -> !JSUtil.CALLS.isEmpty()));
        server.stop(0);
        assertEquals("success", JSUtil.CALLS.get(0).message);
    }
}

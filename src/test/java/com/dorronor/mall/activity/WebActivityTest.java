/*
 * Tests WebActivity's bridge from page JavaScript to native code. open builds the activity and
 * keeps its WebView. call takes the object registered under the JavaScript name "android", passes
 * appNativeMethod a JSON string of a function name and raw params, and idles the main looper. next
 * pops the next started intent. Tests check the WebView shadow's last loaded URL, reloads and
 * evaluated JavaScript, the toolbar, started intents, share actions, toasts and backend data.
 * Api's static fields are set directly, and the payment tests add TestSupport's backend and login
 * plus Payment's recorded requests.
 */
package com.dorronor.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.activity.WebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import payment.Payment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Only compared with the URL the WebView shadow records as loaded.
     */
    static final String URL = "http://127.0.0.1:1/page";
    /**
     * Set by open; every test must call open before call or next.
     */
    WebActivity activity;
    WebView web;

    void open(Intent intent) {
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.web_view);
    }

    /**
     * params goes into the JSON unquoted, so it must itself be JSON text, such as "\"订单\"" for a
     * string or "null".
     */
    void call(String function, String params) {
        ((BasicJSInterface) shadowOf(web).getJavascriptInterface("android"))
                .appNativeMethod("{\"function_name\":\"" + function + "\",\"params\":" + params + "}");
        // Runs anything the handler posted to the main looper before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        // Removes and returns the next started intent, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsUrlWithSessionCookies() {
        // These are static fields read when the page loads, so they must be set before open; they
        // keep their values for later tests.
        Api.TOKEN = "tk1";
        Api.CITY_ID = "0571";
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(URL);
        // Both session values must be in the cookie string for the page URL.
        assertTrue(cookies, cookies.contains("KT-TOKEN=tk1") && cookies.contains("KT-UxCityId=0571"));
    }

    @Test
    public void webViewActivityLoadsWebUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("WEB_URL", URL);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void pageFunctions() {
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        // A string param becomes the toolbar title.
        call("appNativeSetTitle", "\"订单\"");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("订单", toolbar.getTitle());
        // An array of title/url objects becomes toolbar menu items; choosing one loads its url in
        // the same WebView.
        call("appConfigNativeNavigationBarButton", "[{\"title\":\"规则\",\"url\":\"http://127.0.0.1:1/rule\"}]");
        assertTrue(toolbar.getMenu().getItem(0).getTitle().equals("规则"));
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertEquals("http://127.0.0.1:1/rule", shadowOf(web).getLastLoadedUrl());
        call("appNativeLoadLinkUrl", "{\"url\":\"http://127.0.0.1:1/b\"}");
        assertEquals("http://127.0.0.1:1/b", shadowOf(web).getLastLoadedUrl());
        // A reload is counted by the shadow; this is the first one in this test.
        call("appNativeReloadWebViewCurrentPage", "null");
        assertEquals(1, shadowOf(web).getReloadInvocations());
        Api.LAT = 30.5;
        Api.LON = 120.25;
        Api.CITY_ID = "0571";
        call("appNativeGetLocation", "null");
        // The location is passed back as one JavaScript call: latitude and longitude joined by a
        // comma, 30.5 and 120.25, then the city id.
        assertEquals("javascript:appSetJSLocation('30.5,120.25','0571')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void nativePages() {
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        // huodong_type 3 opens PintuanGoodsDetailsActivity with product_id passed as the productId
        // extra.
        call("appNativePushToProductDetail", "{\"product_id\":\"7\",\"huodong_type\":\"3\"}");
        Intent goods = next();
        assertEquals(PintuanGoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("7", goods.getStringExtra("productId"));
        call("appNativePushToShopHomePage", "{\"shop_id\":\"9\"}");
        assertEquals("9", next().getStringExtra("shopId"));
        call("appNativePushToShopYellowPage", "{\"shop_id\":\"9\"}");
        assertEquals(YellowPageActivity.class.getName(), next().getComponent().getClassName());
        call("appNativePreviewImages", "[\"a.png\",\"b.png\"]");
        // The image array becomes the photos extra; two URLs give a list of size 2.
        assertEquals(2, next().getStringArrayListExtra("photos").size());
        call("appNativeLoginApp", "null");
        assertEquals("com.dorronor.common.activity.LoginActivity", next().getComponent().getClassName());
        call("appNativeGoBackToNativePage", "null");
        // Going back to the native page finishes this activity, yet the bridge still answers the
        // next call.
        assertTrue(activity.isFinishing());
        call("appNativeGoBackToHomePage", "null");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void share() {
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        call("appNativeShareWithType", "{\"type\":\"WEIXIN_CIRCLE\",\"title\":\"t\",\"url\":\"http://127.0.0.1:1/web-share\"}");
        // The share type string selects the matching SHARE_MEDIA platform, and the page's url
        // becomes the shared media's url.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLast().getPlatform());
        assertEquals("http://127.0.0.1:1/web-share", ShareAction.getLast().getMedia().getUrl());
        call("appNativeShareInfo", "{\"title\":\"t\",\"url\":\"http://127.0.0.1:1/web-info\"}");
        // appNativeShareInfo does not share at once; it shows a dialog, and tapping its QQ button
        // shares with the same url.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLast().getPlatform());
        assertEquals("http://127.0.0.1:1/web-info", ShareAction.getLast().getMedia().getUrl());
    }

    @Test
    public void unknownFunctionDoesNothing() {
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        call("appNativeFly", "{}");
        // An unknown function starts nothing and loads nothing new.
        assertNull(next());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payOrderOnPayPageThenBackUrl() {
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        call("appNativePayOrderWithInfo", "{\"order_id\":\"31\",\"amount\":9.5,\"back_url\":\"http://127.0.0.1:1/paid\"}");
        Intent pay = next();
        assertEquals(ToPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("31", pay.getStringExtra(ToPayNewActivity.ORDER_ID));
        assertEquals(ToPayNewActivity.TO_WEBVIEW, pay.getStringExtra(ToPayNewActivity.FROM));
        // Feeds RESULT_OK back to the activity, using the pay intent as both request and data; the
        // WebView then loads back_url.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, pay);
        assertEquals("http://127.0.0.1:1/paid", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payByCodeThenBackUrl() throws Exception {
        TestSupport.backend();
        TestSupport.login("13800138000");
        Payment.reset();
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        // Template for the pay-by-code call; %s is the pay code, and rebackurl is loaded only
        // after payment succeeds.
        String pay = "{\"api\":\"client/payment/order\",\"params\":{\"order_id\":\"1001\",\"code\":\"%s\"},"
                + "\"rebackurl\":\"http://127.0.0.1:1/done\"}";
        call("appNativePayByCode", String.format(pay, "alipay"));
        assertTrue(TestSupport.await(() -> !Payment.requests().isEmpty()));
        TestSupport.settle();
        // The alipay code records one Payment request but leaves the page where it was.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        call("appNativePayByCode", String.format(pay, "money"));
        assertTrue(TestSupport.await(() -> "http://127.0.0.1:1/done".equals(shadowOf(web).getLastLoadedUrl())));
        // Paying with the money code takes the order from the member's balance, leaving 70.00,
        // loads rebackurl and adds no Payment request.
        assertEquals("70.00", Backend.member(Api.TOKEN).get("money").getAsString());
        assertEquals(1, Payment.requests().size());
    }

    @Test
    public void orderActionReloadsPage() throws Exception {
        TestSupport.backend();
        TestSupport.login("13800138000");
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        call("appNativeOrderAction", "{\"order_function\":\"cancel\",\"order_id\":\"5001\"}");
        // A successful order action reloads the page once.
        assertTrue(TestSupport.await(() -> shadowOf(web).getReloadInvocations() == 1));
        // Cancel sets the stored order's status to -1.
        assertEquals("-1", Backend.find(Backend.db.getAsJsonArray("mall_orders"), "order_id", "5001").get("order_status").getAsString());
    }

    @Test
    public void payByCodeWithoutCodeAsksNothing() {
        Payment.reset();
        open(WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), URL));
        call("appNativePayByCode", "{\"api\":\"client/payment/order\",\"params\":{\"order_id\":\"1\"}}");
        // Without a code the call only shows the parameter-error toast and sends no payment
        // request.
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Payment.requests().isEmpty());
    }
}

/*
 * Hosts a WebView page and answers the page's native requests. A bridge built on this activity is
 * exposed to the page's JavaScript, and the WebInterface methods here turn requests into
 * navigation, payment, order actions, sharing and toolbar changes. Payment codes and order actions
 * run in two ViewModels, whose LiveData results either load a payment result URL or reload the
 * page. Login and order payment return through onActivityResult, told apart by request code. Every
 * URL load goes through appNativeLoadLinkUrl, so cookies are synchronised first.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.viewmodel.OrderOperatorViewModel;
import com.dorronor.mall.viewmodel.WebPayViewModel;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.mall.web.CookieUtils;
import com.dorronor.mall.web.WebInterface;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MyPhotoViewPageActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.ShareItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/** A web page with the JS bridge (object "android"); extra "url". */
public class WebActivity extends AppCompatActivity implements WebInterface {
    /**
     * These request codes are told apart in onActivityResult: login reloads the current page, and
     * payment loads the back URL.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_PAY = 2;

    private Toolbar toolbar;
    private WebView webView;
    /**
     * Kept so that appNativeGetLocation can push the location back to the page through it.
     */
    private BasicJSInterface jsInterface;
    private WebPayViewModel webPayViewModel;
    private OrderOperatorViewModel orderOperatorViewModel;

    /** With FLAG_ACTIVITY_NEW_TASK, for callers that may hold no activity (e.g. the application context). */
    public static Intent buildIntent(Context context, String url) {
        return buildIntentWithoutFlag(context, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent buildIntentWithoutFlag(Context context, String url) {
        return new Intent(context, WebActivity.class).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar arrow goes through onBackPressed, so it steps back in the page history
        // before leaving the screen.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page title replaces the toolbar title, and appNativeSetTitle can overwrite
                // it later.
                toolbar.setTitle(title);
            }
        });
        jsInterface = new BasicJSInterface(this);
        webView.addJavascriptInterface(jsInterface, "android");
        // ViewModelProvider(this) scopes both models to this activity, and observing with this
        // ties each observer to the activity's lifecycle.
        webPayViewModel = new ViewModelProvider(this).get(WebPayViewModel.class);
        // A payment result URL is loaded like any other link, with cookies synchronised first.
        webPayViewModel.getPaymentResultUrl().observe(this, this::appNativeLoadLinkUrl);
        webPayViewModel.getTip().observe(this, ToastUtil::show);
        orderOperatorViewModel = new ViewModelProvider(this).get(OrderOperatorViewModel.class);
        // The result value itself is ignored: any cancel, confirm or delete outcome just reloads
        // the page so it shows the new order state.
        orderOperatorViewModel.getOperatorResult().observe(this, done -> webView.reload());
        orderOperatorViewModel.getTip().observe(this, ToastUtil::show);
        appNativeLoadLinkUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login reloads the current URL whatever the result code, and cookies are synchronised
        // again first.
        if (requestCode == REQUEST_LOGIN) {
            appNativeLoadLinkUrl(webView.getUrl());
        } else if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            appNativeLoadLinkUrl(data.getStringExtra(ToPayNewActivity.BACK_URL));
        }
    }

    @Override
    public void appNativeGoBackToHomePage() {
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and drops the
        // activities above it, instead of starting another copy.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void appNativeReloadWebViewCurrentPage() {
        webView.reload();
    }

    @Override
    public void appNativeLoginApp() {
        startActivityForResult(Utils.getLoginIntent(this), REQUEST_LOGIN);
    }

    @Override
    public void appNativeGoBackToNativePage() {
        finish();
    }

    @Override
    public void appNativePreviewImages(List<String> images) {
        // The list is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        startActivity(new Intent(this, MyPhotoViewPageActivity.class).putStringArrayListExtra("photos", new ArrayList<>(images)));
    }

    @Override
    public void appNativePushToProductDetail(GoodsInfoBean goodsBean) {
        String type = goodsBean.huodong_type;
        // A huodong_type of "2" opens the bargain page and "3" the group-buy page; any other
        // value, null included, opens the flash-sale page. equals is called on the literal, so a
        // null type does not throw.
        startActivity("2".equals(type) ? BargainGoodsDetailsActivity.buildIntent(this, goodsBean.product_id)
                : "3".equals(type) ? PintuanGoodsDetailsActivity.buildIntent(this, goodsBean.product_id)
                : QiangGouGoodsDetailActivity.buildIntent(this, goodsBean.product_id));
    }

    @Override
    public void appNativePushToShopYellowPage(ShopInfoBean shopInfoBean) {
        startActivity(new Intent(this, YellowPageActivity.class).putExtra("shopId", shopInfoBean.shop_id));
    }

    @Override
    public void appNativePushToShopHomePage(ShopInfoBean shopInfoBean) {
        startActivity(new Intent(this, MallShopHomeActivity.class).putExtra("shopId", shopInfoBean.shop_id));
    }

    @Override
    public void appNativePayOrderWithInfo(PaymentInfoBean paymentInfoBean) {
        // The back URL is sent to the payment screen, and the result is read under the same
        // BACK_URL key in the REQUEST_PAY branch.
        startActivityForResult(new Intent(this, ToPayNewActivity.class).putExtra(ToPayNewActivity.ORDER_ID, paymentInfoBean.order_id)
                .putExtra(ToPayNewActivity.MONEY, paymentInfoBean.amount).putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WEBVIEW)
                .putExtra(ToPayNewActivity.BACK_URL, paymentInfoBean.back_url), REQUEST_PAY);
    }

    @Override
    public void appNativeSetTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void appNativePayByCode(@NonNull WebPaymentJson webPaymentJson) {
        // Nothing is done here with the outcome; only the observers set in onCreate react to it.
        webPayViewModel.requestPay(webPaymentJson, this);
    }

    @Override
    public void appNativeShareInfo(@NonNull WebShareInfoBean webShareInfoBean) {
        ShareItem item = new ShareItem();
        item.setTitle(webShareInfoBean.title);
        item.setDescription(webShareInfoBean.description);
        item.setUrl(webShareInfoBean.url);
        item.setLogo(webShareInfoBean.logo);
        ShareDialog dialog = new ShareDialog(this);
        dialog.setItem(item);
        dialog.show();
    }

    @Override
    public void configRightButton(List<RightButtonConfigBean> menuItems) {
        // Clearing first makes each call replace the buttons instead of adding to them, and an
        // empty list removes them all.
        toolbar.getMenu().clear();
        for (RightButtonConfigBean button : menuItems) {
            MenuItem menuItem = toolbar.getMenu().add(button.title).setOnMenuItemClickListener(item -> {
                // button is captured on each iteration, so each menu item loads its own URL;
                // returning true marks the click as handled.
                appNativeLoadLinkUrl(button.url);
                return true;
            });
            // ALWAYS keeps every button on the toolbar rather than in the overflow menu.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void appNativeShareWithType(ShareTypeBean shareTypeBean) {
        UMWeb web = new UMWeb(shareTypeBean.url);
        web.setTitle(shareTypeBean.title);
        web.setDescription(shareTypeBean.description);
        // The thumbnail is optional: an empty or null logo shares the link without one.
        if (!TextUtils.isEmpty(shareTypeBean.logo)) web.setThumb(new UMImage(this, shareTypeBean.logo));
        // type must be the exact name of a SHARE_MEDIA constant, because Enum.valueOf throws
        // IllegalArgumentException for any other string and NullPointerException for null.
        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.valueOf(shareTypeBean.type)).share();
    }

    @Override
    public void appNativeGetLocation() {
        // The location goes back as one "lat,lon" string plus the city id. For example, LAT 30.5
        // and LON 114.3 give "30.5,114.3".
        jsInterface.appSetJSLocation(webView, Api.LAT + "," + Api.LON, Api.CITY_ID);
    }

    @Override
    public void appNativeLoadLinkUrl(String url) {
        // Cookies are synchronised for the target URL before every load, and every load in this
        // activity passes through here.
        CookieUtils.synchronizedCookie(url, null);
        webView.loadUrl(url);
    }

    @Override
    public void mallOrderOperation(NativOrderMethodBean navBean) {
        // Only cancel, confirm and delete are handled, and any other order_function does nothing.
        // Each handled result reloads the page through the observer set in onCreate.
        if ("cancel".equals(navBean.order_function)) orderOperatorViewModel.cancelOrder(this, navBean.order_id);
        else if ("confirm".equals(navBean.order_function)) orderOperatorViewModel.confirmOrder(this, navBean.order_id);
        else if ("delete".equals(navBean.order_function)) orderOperatorViewModel.deleteOrder(this, navBean.order_id);
    }
}

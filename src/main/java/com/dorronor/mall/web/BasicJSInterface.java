/*
 * Lets web pages call native code through one JavaScript entry point that receives a JSON message
 * naming a handler and its parameters. The entry reads the name, maps it to a parameter type,
 * decodes the parameters with Gson, then posts a reflective call to the matching method of this
 * class on the main thread. Each handler forwards to the WebInterface given at construction and
 * only logs when that is null. Two plain methods work in the other direction, running JavaScript
 * functions inside a WebView.
 */
package com.dorronor.mall.web;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.mall.ToastUtil;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativMethodBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.UrlBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;
import com.dorronor.waimai.R;

import io.reactivex.annotations.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class BasicJSInterface {

    public static final String TAG = BasicJSInterface.class.getSimpleName();
    private Gson gson = new Gson();
    /**
     * Bound to the main looper because JavascriptInterface methods are called on a WebView
     * background thread, not the UI thread.
     */
    private Handler handler;
    private WebInterface webInterface;

    public BasicJSInterface(WebInterface webInterface) {
        this.webInterface = webInterface;
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 统一处理所有来自html的方法调用
     *
     * @param jsonStr 约定html和app之间交互的json字符串格式如下:
     *                {"function_name":"appNativePreviewImages","params":[...]}
     *                function_name 代表将要调用的方法名，String 类型；
     *                params 是方法的入参，按方法名对应的类型解析。
     */

    @JavascriptInterface
    public void appNativeMethod(String jsonStr) {
        Log.e(TAG, jsonStr);

        String methodName = getMethodName(jsonStr);
        // An empty or absent function_name stops here with a debug toast, and nothing is posted.
        if (TextUtils.isEmpty(methodName)) {
            ToastUtil.debugShow(R.string.方法名参数为null);
            return;
        }
        Log.e(TAG, "appNativeMethod: " + methodName);
        // The whole message is decoded again into NativMethodBean to reach its params.
        NativMethodBean nativMethodBean = gson.fromJson(jsonStr, NativMethodBean.class);
        Type methodParamType = getMethodParamType(methodName);
        Object methodParam = null;
        // A null type means the handler takes no argument, so nothing is decoded and invokeMethod
        // looks up the no-argument form.
        if (methodParamType != null) {
            try {
                // Decoding errors are caught and leave the parameter null, after which the
                // no-argument lookup fails for handlers that need an argument and a second debug
                // toast appears.
                methodParam = gson.fromJson(nativMethodBean.params, methodParamType);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.debugShow(R.string.数据解析异常);
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        Object finalParam = methodParam;
        /*
         * 保证webView方法在主线程被调用
         * */
        handler.post(() -> {
            try {
                invokeMethod(methodName, finalParam);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                ToastUtil.debugShow(R.string.调用本地方法出错);
            }
        });
    }

    public void invokeMethod(String methodName, Object methodParam) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getClass returns the runtime class, and getDeclaredMethod sees only methods declared on
        // that class, so a subclass must declare the handlers itself for them to be found.
        Class cls = getClass();
        Method method = null;
        if (methodParam != null) {
            // The lookup matches the parameter's exact runtime class, so a handler's parameter
            // type must equal the class Gson produces for that name, e.g. ArrayList for
            // appNativePreviewImages, not List.
            method = cls.getDeclaredMethod(methodName, methodParam.getClass());
        } else {
            method = cls.getDeclaredMethod(methodName);
        }
        // Needed because several handlers are private.
        method.setAccessible(true);
        if (methodParam == null) {
            method.invoke(this);
        } else {
            method.invoke(this, methodParam);
        }
    }

    private String getMethodName(String jsonStr) {
        JsonParser parser = new JsonParser();
        // Parsing throws if the message is not valid JSON or is not a JSON object.
        JsonObject methodJson = parser.parse(jsonStr).getAsJsonObject();
        JsonElement jsonElement = methodJson.get("function_name");
        // A missing key yields null, which appNativeMethod treats like an empty name.
        return jsonElement != null ? jsonElement.getAsString() : null;
    }

    /**
     * Returns the Gson type that params are decoded into for each handler name; null covers
     * handlers without arguments and every unknown name. appNativeLoginApp is not listed, so it
     * falls to default and is still called with no argument; an unknown name also gets null and
     * ends in NoSuchMethodException, which appNativeMethod catches.
     */
    public Type getMethodParamType(@NonNull String methodName) {
        switch (methodName) {
            case "appNativeGoBackToNativePage":
            case "appNativeGoBackToHomePage":
            case "appNativeReloadWebViewCurrentPage":
            case "appNativeGetLocation":
                return null;
            case "appNativeSetTitle":
                return String.class;
            case "appNativeShareInfo":
                // A TypeToken subclass yields the full Type; for a plain bean this equals the
                // class literal used in the cases below.
                return new TypeToken<WebShareInfoBean>() {
                }.getType();
            case "appNativePayOrderWithInfo":
                return new TypeToken<PaymentInfoBean>() {
                }.getType();
            case "appNativePreviewImages":
                return new TypeToken<ArrayList<String>>() {
                }.getType();
            case "appNativeLoadLinkUrl":
                return new TypeToken<UrlBean>() {
                }.getType();
            case "appConfigNativeNavigationBarButton":
                return new TypeToken<ArrayList<RightButtonConfigBean>>() {
                }.getType();
            case "appNativeShareWithType":
                return ShareTypeBean.class;
            case "appNativePushToProductDetail":
                return GoodsInfoBean.class;
            case "appNativePushToShopHomePage":
                return ShopInfoBean.class;
            case "appNativePushToShopYellowPage":
                return ShopInfoBean.class;
            case "appNativeOrderAction":
                return NativOrderMethodBean.class;
            // h5平台通过jsbridge调用原生支付页面
            case "appNativePayByCode":
                return WebPaymentJson.class;
            default:
                return null;
        }
    }

    private void appNativePushToShopYellowPage(ShopInfoBean shopInfoBean) {
        if (webInterface != null) {
            webInterface.appNativePushToShopYellowPage(shopInfoBean);
        }
    }

    private void appNativeShareWithType(ShareTypeBean shareTypeBean) {
        if (webInterface != null) {
            webInterface.appNativeShareWithType(shareTypeBean);
        }
    }

    private void appNativePushToShopHomePage(ShopInfoBean shopInfoBean) {
        if (webInterface != null) {
            webInterface.appNativePushToShopHomePage(shopInfoBean);
        }
    }

    private void appNativePushToProductDetail(GoodsInfoBean goodsInfoBean) {
        if (webInterface != null) {
            webInterface.appNativePushToProductDetail(goodsInfoBean);
        }
    }

    private void appNativeOrderAction(NativOrderMethodBean nativOrderMethodBean) {
        Log.e(TAG, "appNativeOrderAction: " + nativOrderMethodBean.order_function);
        if (webInterface != null) {
            webInterface.mallOrderOperation(nativOrderMethodBean);
        }
    }

    public void appConfigNativeNavigationBarButton(ArrayList<RightButtonConfigBean> rightBtns) {
        // rightBtns is never null here, because a null parameter makes invokeMethod choose the
        // no-argument lookup instead.
        Log.e(TAG, "appConfigNativeNavigationBarButton: " + rightBtns.size());
        if (webInterface != null) {
            webInterface.configRightButton(rightBtns);
        }
    }

    public void appNativeShareInfo(WebShareInfoBean shareInfoBean) {
        // Unlike most handlers, this one does not forward a null bean.
        if (webInterface != null && shareInfoBean != null) {
            webInterface.appNativeShareInfo(shareInfoBean);
        }
        Log.e(TAG, "appNativeShareInfo: ");
    }

    public void appNativePayOrderWithInfo(PaymentInfoBean paymentInfoBean) {
        if (webInterface != null) {
            webInterface.appNativePayOrderWithInfo(paymentInfoBean);
        }
        Log.e(TAG, "appNativePayOrderWithInfo: ");
    }

    public void appNativeGoBackToNativePage() {
        if (webInterface != null) {
            webInterface.appNativeGoBackToNativePage();
        }
        Log.e(TAG, "appNativeGoBackToNativePage: ");
    }

    public void appNativeGoBackToHomePage() {
        if (webInterface != null) {
            webInterface.appNativeGoBackToHomePage();
        }
        Log.e(TAG, "appNativeGoBackToHomePage: ");
    }

    public void appNativeReloadWebViewCurrentPage() {
        if (webInterface != null) {
            webInterface.appNativeReloadWebViewCurrentPage();
        }
        Log.e(TAG, "appNativeReloadWebViewCurrentPage: ");
    }

    public void appNativeGetLocation() {
        if (webInterface != null) {
            webInterface.appNativeGetLocation();
        }
        Log.e(TAG, "appNativeGetLocation: ");
    }

    public void appNativePreviewImages(ArrayList<String> imgUrls) {
        if (webInterface != null) {
            webInterface.appNativePreviewImages(imgUrls);
        }
        Log.e(TAG, "appNativePreviewImages: " + imgUrls.size());
    }

    public void appNativeLoadLinkUrl(UrlBean urlBean) {
        if (webInterface != null) {
            // Only the url field is passed on, not the whole bean.
            webInterface.appNativeLoadLinkUrl(urlBean.url);
        }
        Log.e(TAG, "appNativeLoadLinkUrl: " + urlBean);
    }

    public void appNativeLoginApp() {
        if (webInterface != null) {
            webInterface.appNativeLoginApp();
        }
    }

    public void appNativeSetTitle(String title) {
        if (webInterface != null) {
            webInterface.appNativeSetTitle(title);
        }
    }

    public void appNativePayByCode(WebPaymentJson webPaymentJson) {
        if (webInterface != null && webPaymentJson != null) {
            webInterface.appNativePayByCode(webPaymentJson);
        }
    }


    // ==================== api ===========================

    /**
     * 网页内使用返回android app端时,需要调用一下方法,
     * 让网页JS知道返回操作
     *
     * @param webView webView
     */
    public void jsGobackBeforePage(WebView webView) {
        // evaluateJavascript must be called on the UI thread; the null callback discards the
        // script's result.
        webView.evaluateJavascript("javascript:jsGobackBeforePage()", null);
    }

    /**
     * 将定位信息传递给h5网页,让h5能获得定位信息
     *
     * @param webView  webView
     * @param location location
     * @param cityId   cityId
     */
    public void appSetJSLocation(WebView webView, String location, String cityId) {
        // Both values go between single quotes, e.g. location "30.1,120.2" and cityId "5" produce
        // javascript:appSetJSLocation('30.1,120.2','5').
        webView.evaluateJavascript(String.format("javascript:appSetJSLocation('%s','%s')", location, cityId), null);
    }
}

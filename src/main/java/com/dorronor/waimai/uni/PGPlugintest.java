/*
 * Bridges H5 pages running in a uni-app webview to native screens, login, payment, sharing and
 * image saving. Every public method takes the calling IWebview and the JS arguments as a
 * JSONArray. Async methods treat element 0 as the JS callback id and answer through
 * JSUtil.execCallback, while sync methods return a string wrapped by JSUtil.wrapJsVar. The login
 * token and the location are shared with the rest of the app through static fields on Api. Login
 * and payment register a one-shot broadcast receiver on the webview's activity, which answers the
 * stored callback id when the matching action arrives.
 */
package com.dorronor.waimai.uni;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.MallSearchActivity;
import com.dorronor.mall.activity.MallShopHomeActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.waimai.activity.ContainerActivity;
import com.dorronor.waimai.activity.NewSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its public methods taking (IWebview, JSONArray) are the entry points JS reaches through the
 * plugin bridge.
 */
public class PGPlugintest extends StandardFeature {

    private static final String TAG = "jyw";
    /**
     * Holds only the receiver from the most recent AppLogin call, because every call overwrites
     * it.
     */
    private MyReceiver mLoginReceiver;
    /**
     * The receivers below are registered for these three actions, and MyOnPayListener sends
     * UNI_ALIPAY_ACTION, so sender and receiver must use the same strings.
     */
    public static final String UNI_LOGIN_ACTION = "com.shb.waimai.uni.login";
    public static final String UNI_WXPAY_ACTION = "com.shb.waimai.uni.wxpay";
    public static final String UNI_ALIPAY_ACTION = "com.shb.waimai.uni.alipay";
    private MyWxReceiver myWxReceiver;
    private MyAlipayReceiver myAlipayReceiver;

    /**
     * Echoes arguments 1 to 4 back as an array to the callback id in argument 0; optString turns
     * missing entries into empty strings, so ["cb","a","b","c","d"] answers ["a","b","c","d"] and
     * ["cb","a"] answers ["a","","",""].
     */
    public void PluginTestFunction(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        JSONArray retArgu = new JSONArray();
        retArgu.put(array.optString(1));
        retArgu.put(array.optString(2));
        retArgu.put(array.optString(3));
        retArgu.put(array.optString(4));
        JSUtil.execCallback(pWebview, callBackID, retArgu, JSUtil.OK, false);
    }

    /**
     * Argument 1 is JSON array text whose first four entries are joined with "-"; if parsing fails
     * or fewer than four entries exist, the callback still fires, with a null result.
     */
    public void PluginTestFunctionArrayArgu(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        JSONArray retArgu = null;
        String result = null;
        try {
            retArgu = new JSONArray(array.optString(1));
            result = retArgu.getString(0) + "-"
                    + retArgu.getString(1) + "-" + retArgu.getString(2)
                    + "-" + retArgu.getString(3);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        JSUtil.execCallback(pWebview, callBackID, result, JSUtil.OK, false);
    }

    /**
     * 该接口功能:返回js对象变量
     */
    public String PluginTestFunctionSyncArrayArgu(IWebview pWebview, JSONArray array) {
        String result = null;
        JSONArray retArgu = array.optJSONArray(0);
        JSONObject jsonObject = null;
        try {
            // Reads four entries of the array given as argument 0; the object is only built after
            // all four reads succeed.
            String Value1 = retArgu.getString(0);
            String Value2 = retArgu.getString(1);
            String Value3 = retArgu.getString(2);
            String Value4 = retArgu.getString(3);
            jsonObject = new JSONObject();
            jsonObject.putOpt("RetArgu1", Value1);
            jsonObject.putOpt("RetArgu2", Value2);
            jsonObject.putOpt("RetArgu3", Value3);
            jsonObject.putOpt("RetArgu4", Value4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If any read threw, jsonObject is still null at this point and that null is what gets
        // wrapped.
        result = JSUtil.wrapJsVar(jsonObject);
        return result;
    }

    public String PluginTestFunctionSync(IWebview pWebview, JSONArray array) {
        String result = null;
        String Value1 = array.optString(0);
        String Value2 = array.optString(1);
        String Value3 = array.optString(2);
        String Value4 = array.optString(3);
        // Missing entries read as empty strings, so ["a","b","c","d"] gives "a-b-c-d" and ["a"]
        // gives "a---".
        result = Value1 + "-" + Value2 + "-" + Value3 + "-" + Value4;
        result = JSUtil.wrapJsVar(result, true);
        return result;
    }

    /**
     * 返回H5首页
     */
    public void BackHome(IWebview pWebview, JSONArray array) {
        Log.d(TAG, "PGPlugintest | BackHome: ");
        // Finishing the hosting activity returns to whatever screen lies beneath it.
        pWebview.getActivity().finish();
    }

    /**
     * 获取Token
     */
    public String getToken(IWebview pWebview, JSONArray array) {
        // Reads the shared static token, which AppToken overwrites whenever H5 reports a login.
        String result = Api.TOKEN;
        result = JSUtil.wrapJsVar(result);
        return result;
    }

    /**
     * 底部菜单的点击
     */
    public void footClick(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() > 0) {
            try {
                // Argument 0 is a page path passed unchanged to ContainerActivity.buildIntent.
                String path = array.getString(0);
                Intent intent = ContainerActivity.buildIntent(pWebview.getContext(), path);
                pWebview.getActivity().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳商家
     */
    public void toShopdetail(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() != 0) {
            try {
                String shopId = array.getString(0);
                // An empty shop id leaves the current screen as it is.
                if (TextUtils.isEmpty(shopId)) return;
                Intent intent = new Intent(pWebview.getContext(), MallShopHomeActivity.class);
                intent.putExtra("shopId", shopId);
                pWebview.getContext().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载完毕
     */
    public void appFinishedFn(IWebview pWebview, JSONArray array) {
        Log.e(TAG, "appFinishedFn");
        // Subscribers to the default EventBus get the "uniLoadingFinish" message; nothing is sent
        // back to JS.
        EventBus.getDefault().post(new MessageEvent("uniLoadingFinish"));
    }

    /**
     * 搜索参数  跳不同的搜索类型
     */
    public void appSearchkey(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() != 0) {
            try {
                // Argument 0 is an object with "type" and "key"; "waimai" opens NewSearchActivity
                // with the key as "keyword", "life" and "mall" share MallSearchActivity, and any
                // other type leaves intent null so nothing starts.
                JSONObject jsonObject = array.getJSONObject(0);
                String type = jsonObject.getString("type");
                String key = jsonObject.getString("key");
                Intent intent = null;
                if ("waimai".equals(type)) {
                    intent = new Intent(pWebview.getContext(), NewSearchActivity.class);
                    intent.putExtra("keyword", key);
                } else if ("life".equals(type) || "mall".equals(type)) {
                    intent = MallSearchActivity.buildIntent(pWebview.getContext(), key);
                }
                if (intent != null) pWebview.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳商品
     */
    public void toShopcommodity(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString() + Thread.currentThread().getName());
        if (array != null && array.length() != 0) {
            try {
                JSONObject jsonObject = array.getJSONObject(0);
                // Both fields are read as strings, so a numeric huodong_type such as 2 arrives
                // here as "2".
                String fenlei = jsonObject.getString("huodong_type");
                String productId = jsonObject.getString("product_id");
                if (TextUtils.isEmpty(fenlei) || TextUtils.isEmpty(productId)) return;
                // -1 matches no case in the second switch; for example
                // {"huodong_type":"2","product_id":"15"} maps to type 2 and opens
                // BargainGoodsDetailsActivity for product "15".
                int type = -1;
                switch (fenlei) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                    case "3":
                        type = 3;
                        break;
                }
                // unknown activity types open nothing
                switch (type) {
                    case 0:
                    case 1:
                        // Types 0 and 1 both open the QiangGou detail screen.
                        pWebview.getActivity().startActivity(QiangGouGoodsDetailActivity.buildIntent(pWebview.getContext(), productId, null));
                        break;
                    case 2:
                        pWebview.getActivity().startActivity(BargainGoodsDetailsActivity
                                .buildIntent(pWebview.getContext(), productId, null));
                        break;
                    case 3:
                        pWebview.getActivity().startActivity(PintuanGoodsDetailsActivity
                                .buildIntent(pWebview.getContext(), productId, null, null));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void appLnglat(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() != 0) {
            try {
                JSONObject jsonObject = array.getJSONObject(0);
                // Writes the static Api.LAT and Api.LON, with the "lng" field feeding LON, so
                // later readers of Api see the H5 location.
                Api.LAT = Utils.parseDouble(jsonObject.getString("lat"));
                Api.LON = Utils.parseDouble(jsonObject.getString("lng"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void appSearch(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() != 0) {
            try {
                // Same type routing as appSearchkey, but argument 0 is the bare type string and no
                // keyword is passed.
                String type = array.getString(0);
                if ("waimai".equals(type)) {
                    pWebview.getContext().startActivity(new Intent(pWebview.getContext(), NewSearchActivity.class));
                } else if ("life".equals(type) || "mall".equals(type)) {
                    pWebview.getContext().startActivity(MallSearchActivity.buildIntent(pWebview.getContext(), null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void toWmdetail(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() != 0) {
            try {
                String shopId = array.getString(0);
                if (TextUtils.isEmpty(shopId)) return;
                // Opens the shop through the multi-person ordering intent with a fixed
                // OrderingPersonBean built from "-1", "" and 1.
                Intent intent = ShopActivity.buildMultiPersonOrderingIntent(pWebview.getContext(),
                        shopId, new OrderingPersonBean("-1", "", 1));
                pWebview.getContext().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void toLinkurl(IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());
        if (array != null && array.length() != 0) {
            try {
                String linkurl = array.getString(0);
                // The raw link string goes to JHRoute.route, which chooses the destination.
                JHRoute.route(linkurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * H5将Token(登录成功后的)传递给App
     */
    public void AppToken(IWebview pWebview, JSONArray array) {
        Log.d(TAG, "PGPlugintest | AppToken: ");
        if (array != null) {
            try {
                // An empty array makes getString throw, which is caught, leaving Api.TOKEN
                // unchanged.
                String token = array.getString(0);
                Api.TOKEN = token;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * H5跳App登录页面 进行登录
     */
    public void AppLogin(IWebview pWebview, JSONArray array) {
        Log.d(TAG, "PGPlugintest | AppLogin: ");
        if (array != null) {
            // The login screen starts first and the receiver is registered right after; it keeps
            // the whole argument array so it can later read the callback id from element 0.
            Intent loginIntent = Utils.getLoginIntent(pWebview.getContext());
            pWebview.getContext().startActivity(loginIntent);

            // Each call registers its own receiver; each answers its own callback once.
            mLoginReceiver = new MyReceiver(pWebview, array);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UNI_LOGIN_ACTION);
            registerAppReceiver(pWebview.getActivity(), mLoginReceiver, intentFilter);
        }
    }

    private void registerAppReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        // From TIRAMISU the register call takes an export flag, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of these receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Pairs one AppLogin call's callback id with the login result broadcast on UNI_LOGIN_ACTION.
     */
    class MyReceiver extends BroadcastReceiver {

        private IWebview webview;
        private JSONArray args;

        public MyReceiver(IWebview webview, JSONArray args) {
            this.webview = webview;
            this.args = args;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver removes itself before answering, so each login answers the H5 callback
            // once.
            webview.getActivity().unregisterReceiver(this);
            // The token comes from the "uni_token" extra; if the broadcast lacks it, JS receives
            // null.
            String token = intent.getStringExtra("uni_token");
            String callBackID = args.optString(0);
            JSUtil.execCallback(webview, callBackID, token, JSUtil.OK, false, false);
        }
    }

    /**
     * A single listener instance serves every share, so all results end as the same toasts.
     */
    private MyShareListenerImpl shareListener = new MyShareListenerImpl();

    private SHARE_MEDIA[] sharePlatforms = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE};

    /**
     * H5调用分享
     */
    public void AppShare(IWebview pWebview, JSONArray array) {
        String shareType;
        Activity activity = pWebview.getActivity();
        Log.d(TAG, "PGPlugintest | AppShare: ");
        // Argument 1 holds description, url, title, logo url and share target in that order;
        // without it nothing is shared.
        JSONArray shareArgs = array.optJSONArray(1);

        if (shareArgs == null) return;
        String description = shareArgs.optString(0);
        String url = shareArgs.optString(1);
        String title = shareArgs.optString(2);
        String logo = shareArgs.optString(3);
        String share = shareArgs.optString(4);

        // The target strings are compared exactly as written, including "WXSenceTimeline"; share
        // is never null because optString returns an empty string for missing entries.
        if (share.equals("WXSceneSession"))
            shareType = "0";
        else if (share.equals("WXSenceTimeline"))
            shareType = "1";
        else shareType = null;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, logo));  //缩略图
        web.setDescription(description);//描述

        // sharePlatforms is indexed 0 for WEIXIN, 1 for QQ, 2 for WEIXIN_CIRCLE and 3 for QZONE, so
        // reordering the array changes which platform each branch reaches.
        if ("0".equals(shareType)) {
            wxShare(activity, web, sharePlatforms[0]);
        } else if ("1".equals(shareType)) {
            wxShare(activity, web, sharePlatforms[2]);
        } else if ("qq".equals(share)) {
            wxShare(activity, web, sharePlatforms[1]);
        } else if ("qZone".equals(share)) {
            wxShare(activity, web, sharePlatforms[3]);
        }
    }


    /**
     * Builds and starts a share of one web link to one platform, reporting to the shared listener.
     */
    private void wxShare(Activity activity, UMWeb umWeb, SHARE_MEDIA shareMedia) {
        new ShareAction(activity).withMedia(umWeb).setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }

    private class MyShareListenerImpl implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.show("失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show("取消了");
        }
    }

    /**
     * 跳转支付
     */
    public void onPayment(IWebview pWebview, JSONArray array) {
        // Arguments are 0 callback id, 1 pay info and 2 pay type; the listener gets the type so it
        // can decide whether to broadcast a result.
        String payType = array.optString(2);
        WaiMaiPay.OnPayListener onPayListener = new MyOnPayListener(pWebview.getActivity(), payType);
        WaiMaiPay pay = new WaiMaiPay(pWebview.getContext(), onPayListener);
        Log.d(TAG, "PGPlugintest | onPayment: ");
        String payInfo = array.optString(1);

        // The matching receiver is registered before pay.pay starts, so a result broadcast sent
        // during the pay flow finds a listener.
        if (payType.equals("wxpay")) {
            myWxReceiver = new MyWxReceiver(pWebview, array);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UNI_WXPAY_ACTION);
            registerAppReceiver(pWebview.getActivity(), myWxReceiver, intentFilter);
        } else if (payType.equals("alipay")) {
            myAlipayReceiver = new MyAlipayReceiver(pWebview, array);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UNI_ALIPAY_ACTION);
            registerAppReceiver(pWebview.getActivity(), myAlipayReceiver, intentFilter);
        }
        // Other pay types register no receiver, and buildData then returns an empty
        // Data_WaiMai_PayOrder.
        pay.pay(payType, buildData(payType, payInfo));
    }

    /**
     * One-shot receiver that removes itself and forwards the "uni_result" extra of
     * UNI_WXPAY_ACTION to the stored callback id.
     */
    class MyWxReceiver extends BroadcastReceiver {

        private IWebview webview;
        private JSONArray args;

        public MyWxReceiver(IWebview webview, JSONArray args) {
            this.webview = webview;
            this.args = args;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            webview.getActivity().unregisterReceiver(this);
            String callBackID = args.optString(0);
            String result = intent.getStringExtra("uni_result");
            JSUtil.execCallback(webview, callBackID, result, JSUtil.OK, false, false);
        }
    }

    /**
     * Same as MyWxReceiver, but listens on UNI_ALIPAY_ACTION, which MyOnPayListener sends.
     */
    class MyAlipayReceiver extends BroadcastReceiver {
        private IWebview webview;
        private JSONArray args;

        public MyAlipayReceiver(IWebview webview, JSONArray args) {
            this.webview = webview;
            this.args = args;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            webview.getActivity().unregisterReceiver(this);
            String callBackID = args.optString(0);
            String result = intent.getStringExtra("uni_result");
            JSUtil.execCallback(webview, callBackID, result, JSUtil.OK, false, false);
        }
    }

    /**
     * Created per payment and turns WaiMaiPay's finish signal into a broadcast for every type
     * except wxpay.
     */
    class MyOnPayListener implements WaiMaiPay.OnPayListener {
        private final Activity activity;
        private final String payType;

        public MyOnPayListener(Activity activity, String payType) {
            this.activity = activity;
            this.payType = payType;
        }

        @Override
        public void onFinish(boolean isSuccess) {
            // WaiMaiPay itself broadcasts a wxpay result on UNI_WXPAY_ACTION; this sends the others.
            if ("wxpay".equals(payType)) return;
            // setPackage limits delivery to this app; isSuccess false sends "fail", which
            // MyAlipayReceiver passes on to JS as the result.
            Intent intent = new Intent(UNI_ALIPAY_ACTION);
            intent.setPackage(activity.getPackageName());
            if (isSuccess) {
                intent.putExtra("uni_result", "success");
            } else {
                intent.putExtra("uni_result", "fail");
            }
            activity.sendBroadcast(intent);
        }
    }

    /**
     * For wxpay the whole string is JSON parsed by Gson; for alipay the order string is cut around
     * its signature fields.
     */
    private Data_WaiMai_PayOrder buildData(String payType, String results) {
        Data_WaiMai_PayOrder payData = new Data_WaiMai_PayOrder();
        if (payType.equals("wxpay")) {
            payData = new Gson().fromJson(results, Data_WaiMai_PayOrder.class);
        } else if (payType.equals("alipay")) {
            // "&sign=" cannot match inside "&sign_type=" because the character after "sign"
            // differs, so the two searches find different fields; the method expects "&sign="
            // before "&sign_type=".
            int signIndex = results.indexOf("&sign=");
            int signTypeIndex = results.indexOf("&sign_type=");
            // Example: "a=1&b=2&sign=XYZ&sign_type=RSA2" gives signstr "a=1&b=2", and skipping the
            // six characters of "&sign=" gives sign "XYZ".
            payData.signstr = results.substring(0, signIndex);
            payData.sign = results.substring(signIndex + 6, signTypeIndex);
        }
        return payData;
    }

    /**
     * 要保存图片   异步回调
     */
    public void Imgstroe(final IWebview pWebview, JSONArray array) {
        Log.e(TAG, array.toString());

        try {
            // Argument 0 is the callback id and argument 1 the image url; OkGo downloads
            // asynchronously, so the JS callback is answered later from onSuccess or onError.
            final String callBackID = (String) array.get(0);
            //保存的url
            final String imgUrl = (String) array.get(1);
            Log.e(TAG, "Imgstroe: " + imgUrl);
            OkGo.get(imgUrl).execute(new BitmapCallback() {
                @Override
                public void onSuccess(Response<Bitmap> response) {
                    // "success" is reported only when insertImage stored the picture.
                    boolean saved = saveBitmap(response.body(), pWebview.getContext());
                    JSUtil.execCallback(pWebview, callBackID, saved ? "success" : "fail", saved ? JSUtil.OK : JSUtil.ERROR, false, false);
                }


                @Override
                public void onError(Response<Bitmap> response) {
                    super.onError(response);
                    // A failed download answers "fail" with JSUtil.ERROR.
                    JSUtil.execCallback(pWebview, callBackID, "fail", JSUtil.ERROR, false, false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean saveBitmap(Bitmap bitmap, Context context) {
        // insertImage stores the bitmap in the shared image store with title and description
        // "shareImg" and returns its content URI as a string, or null on failure.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "shareImg", "shareImg");
        if (!TextUtils.isEmpty(path)) {
            // The NEW_PICTURE broadcast carries the stored image's URI so other apps listening for
            // that action can pick it up.
            Intent intent = new Intent("com.android.camera.NEW_PICTURE",
                    Uri.parse(path));
            context.sendBroadcast(intent);
            Log.e(TAG, path);
        }
        // Returns true only when a URI came back, which decides between "success" and "fail" in
        // Imgstroe.
        return !TextUtils.isEmpty(path);
    }
}

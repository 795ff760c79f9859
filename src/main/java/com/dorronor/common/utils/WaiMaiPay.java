package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorronor.common.model.Data_WaiMai_PayOrder;

import java.util.LinkedHashMap;
import java.util.Map;

import payment.Payment;

/**
 * Hands an order to the Alipay ("alipay") or WeChat ("wxpay") payment SDK and reports the result on the main
 * thread. A WeChat result is also broadcast to the uni-app plug-in (extra "uni_result": "success" or "fail").
 */
public class WaiMaiPay {
    public static final String UNI_WXPAY_ACTION = "com.shb.waimai.uni.wxpay";

    private final Context context;
    private final OnPayListener listener;

    public WaiMaiPay(Context context, OnPayListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * An order the backend marks settled (go_order_detail "1", e.g. paid by balance) reports paid without an SDK.
     * Any other channel pays nothing and reports a failure.
     */
    public void pay(String code, Data_WaiMai_PayOrder data) {
        Map<String, String> order = new LinkedHashMap<>();
        // Only "alipay" and "wxpay" fill the map, so an empty map means any other channel.
        if ("alipay".equals(code)) {
            order.put("signstr", data.signstr);
            order.put("sign", data.sign);
        } else if ("wxpay".equals(code)) {
            order.put("appid", data.appid);
            order.put("partnerid", data.partnerid);
            order.put("prepayid", data.prepayid);
            order.put("noncestr", data.noncestr);
            order.put("timestamp", data.timestamp);
            order.put("package", data.packageValue);
            order.put("sign", data.sign);
        }
        // && binds before ||: a settled order counts as paid without calling the SDK, and an empty
        // map skips Payment.pay.
        boolean paid = "1".equals(data.go_order_detail) || !order.isEmpty() && Payment.pay(code, order);
        // The result is posted to the main thread, so the listener may touch views.
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("wxpay".equals(code)) {
                // setPackage keeps the broadcast inside this app.
                context.sendBroadcast(new Intent(UNI_WXPAY_ACTION).setPackage(context.getPackageName())
                        .putExtra("uni_result", paid ? "success" : "fail"));
            }
            listener.onFinish(paid);
        });
    }

    public interface OnPayListener {
        void onFinish(boolean success);
    }
}

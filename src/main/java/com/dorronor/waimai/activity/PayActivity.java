package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.utils.WaiMaiPay;

/** Base of the pay screens: onCreate runs initView, then initData. */
public abstract class PayActivity extends AppCompatActivity {

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData, so data loading can rely on the views. No layout is set
        // here; a subclass sets its own inside initView.
        initView();
        initData();
    }

    /** Pays the order by its channel code ("alipay" or "wxpay"). */
    public void DealWithPayOrder(String code, Data_WaiMai_PayOrder data, WaiMaiPay.OnPayListener listener) {
        // Each payment gets a new WaiMaiPay bound to this activity and the given listener.
        new WaiMaiPay(this, listener).pay(code, data);
    }
}

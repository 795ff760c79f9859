package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A takeaway goods detail. */
public class ShopDetailActivity extends AppCompatActivity {
    /** EventBus MessageEvent: the cart changed. */
    public static final String REFRESH_COMMODITY = "ShopDetailActivity.REFRESH_COMMODITY";
}

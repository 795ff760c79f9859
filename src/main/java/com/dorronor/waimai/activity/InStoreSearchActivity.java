package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Goods search inside a takeaway shop. */
public class InStoreSearchActivity extends AppCompatActivity {
    /** EventBus MessageEvent: the cart changed. */
    public static final String REFRESH_GOODS = "InStoreSearchActivity.REFRESH_GOODS";
}

package com.dorronor.waimai.activity;

import android.os.Bundle;

import com.dorronor.mall.activity.WebActivity;

/** A web page; extra "WEB_URL". The same screen as WebActivity. */
public class WebViewActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL moves from "WEB_URL" to "url" before super.onCreate, so WebActivity finds it
        // under its own key.
        getIntent().putExtra("url", getIntent().getStringExtra("WEB_URL"));
        super.onCreate(savedInstanceState);
    }
}

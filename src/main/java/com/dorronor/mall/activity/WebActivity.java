package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A web page with the JS bridge; extra "url". */
public class WebActivity extends AppCompatActivity {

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
    }
}

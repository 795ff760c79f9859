package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Mall search. */
public class MallSearchActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context) {
        return buildIntent(context, null);
    }

    public static Intent buildIntent(Context context, String keyword) {
        return new Intent(context, MallSearchActivity.class).putExtra("keyword", keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

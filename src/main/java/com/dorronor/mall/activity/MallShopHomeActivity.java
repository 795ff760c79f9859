package com.dorronor.mall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A mall shop home; extra "shopId". */
public class MallShopHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

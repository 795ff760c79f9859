package com.dorronor.mall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A micro page; extra "pageId". */
public class MallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

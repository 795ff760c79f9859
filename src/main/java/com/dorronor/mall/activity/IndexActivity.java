package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Mall goods by category. */
public class IndexActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, String cateId) {
        return new Intent(context, IndexActivity.class).putExtra("cateId", cateId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

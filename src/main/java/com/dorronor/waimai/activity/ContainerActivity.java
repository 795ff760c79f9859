package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the native screen named by a path of the uni-app footer. */
public class ContainerActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, String path) {
        return new Intent(context, ContainerActivity.class).putExtra("path", path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

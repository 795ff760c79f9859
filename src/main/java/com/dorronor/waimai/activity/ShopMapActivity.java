package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A map of the shop or of the rider's position. */
public class ShopMapActivity extends AppCompatActivity {

    public static Intent getDisplayDeliveryStaffLocationIntent(Context context, double lat, double lng, String desc) {
        return new Intent(context, ShopMapActivity.class).putExtra("lat", lat).putExtra("lng", lng).putExtra("desc", desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

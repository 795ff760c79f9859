package com.dorronor.waimai.home.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Picks the delivery address; extra "location_by_self". Answers with "address", "cityCode", "lng", "lat". */
public class ReceivingAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

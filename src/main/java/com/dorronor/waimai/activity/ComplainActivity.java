package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Complaint about an order; extras "orderid", "phone" and "shopid" or "staffid". */
public class ComplainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

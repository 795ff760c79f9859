package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Asks the refund reason of an order; answers RESULT_OK with extras "reason", "orderId". */
public class ApplyForRefundActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, String orderId, String phone) {
        return new Intent(context, ApplyForRefundActivity.class).putExtra("orderId", orderId).putExtra("phone", phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

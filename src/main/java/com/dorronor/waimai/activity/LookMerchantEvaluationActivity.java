package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The review of an order; extras "comment_id", "peitype". */
public class LookMerchantEvaluationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

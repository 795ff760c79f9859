package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the order screens. */
public class SwipeBaseActivity extends AppCompatActivity {
    /** Extra: the order id (the same key OrderDetailsActivity.ORDER_ID reads). */
    public static final String ORDER_ID = "ORDER_ID";
}

package com.dorronor.waimai.activity;

/** The takeaway order detail where the app's map is Google's (MyApplication.MAP); extra SwipeBaseActivity.ORDER_ID. */
public class OrderDetailsGMSActivity extends OrderDetailsActivity {
}

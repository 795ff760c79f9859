package com.dorronor.waimai.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** The older pay screen (order id, money, Alipay / WeChat / balance rows), bound by ToPayActivity_ViewBinding. */
public class ToPayActivity extends AppCompatActivity {
    /**
     * Package-private, so ToPayActivity_ViewBinding, in the same package, can assign these fields.
     */
    TextView tvTitle;
    Toolbar toolbar;
    TextView mTvOrderId;
    TextView mTvPayMoney;
    LinearLayout mLayalipay;
    ImageView mIvalipay;
    LinearLayout mLaywechat;
    ImageView mIvwechat;
    LinearLayout mlaybalance;
    ImageView mIvbalance;
    TextView mTvSubmit;
}

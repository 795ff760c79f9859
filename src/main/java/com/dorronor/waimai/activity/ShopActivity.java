package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.model.OrderingPersonBean;

/** A takeaway shop and its goods; extras SHOP_ID, ORDER_AGAIN (ProductModle ArrayList to order again). */
public class ShopActivity extends AppCompatActivity {
    public static final String SHOP_ID = "TYPE";
    public static final String ORDER_AGAIN = "ORDER_AGAIN";
    /** EventBus MessageEvent: the cart changed. */
    public static final String REFRESH_COMMODITY = "ShopActivity.REFRESH_COMMODITY";

    public static Intent buildMultiPersonOrderingIntent(Context context, String shopId, OrderingPersonBean orderingPersonBean) {
        return new Intent(context, ShopActivity.class).putExtra(SHOP_ID, shopId)
                .putExtra("orderingPerson", orderingPersonBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

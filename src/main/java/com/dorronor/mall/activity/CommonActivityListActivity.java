package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The goods of a mall activity: type "rushToBuy", "groupBuy" or "bargainList". */
public class CommonActivityListActivity extends AppCompatActivity {

    public static Intent buildItent(Context context, String type, String cateId) {
        return new Intent(context, CommonActivityListActivity.class).putExtra("type", type).putExtra("cateId", cateId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

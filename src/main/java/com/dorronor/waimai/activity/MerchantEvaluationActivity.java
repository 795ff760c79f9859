package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.ProductModle;

import java.io.Serializable;
import java.util.ArrayList;

/** Writes the review of an order; extra "model": an OrderInfoBean. */
public class MerchantEvaluationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class OrderInfoBean implements Serializable {
        public String shop_logo;
        public String shop_title;
        public ArrayList<ProductModle> products;
        public String time;
        public String order_id;
        public String spend_number;
        public String jifen_total;
        public String pei_type;
    }
}

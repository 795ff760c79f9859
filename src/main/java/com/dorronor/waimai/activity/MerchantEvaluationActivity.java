/*
 * Lets the user rate and review an order, taking the shop and goods to show from the serialized
 * OrderInfoBean passed as "model". The header shows the shop logo and title and the ordered
 * product names joined by "、". Submit sends the order id, the star rating cut to an int and the
 * trimmed text, and closes only after a successful reply. OrderInfoBean is the Serializable
 * carrier the caller fills; only its logo, title, products and order id are read here.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** Writes the review of an order (client/waimai/order/comment): a score and a text; extra "model": an OrderInfoBean. */
public class MerchantEvaluationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_evaluation);
        OrderInfoBean info = (OrderInfoBean) getIntent().getSerializableExtra("model");
        Utils.LoadStrPicture(this, info.shop_logo, findViewById(R.id.iv_shop_logo));
        ((TextView) findViewById(R.id.tv_shop_name)).setText(info.shop_title);
        StringBuilder names = new StringBuilder();
        // The separator is added only once the builder holds text, so products "A" and "B" give
        // "A、B" with no leading separator; an empty product list leaves the text blank.
        for (ProductModle p : info.products) names.append(names.length() > 0 ? "、" : "").append(p.getProduct_name());
        ((TextView) findViewById(R.id.tv_products)).setText(names);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        RatingBar score = findViewById(R.id.rb_score);
        EditText content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            JSONObject json = new JSONObject();
            try {
                json.put("order_id", info.order_id);
                // The cast drops any fraction, so a rating of 3.5 is sent as 3.
                json.put("score", (int) score.getRating());
                json.put("content", content.getText().toString().trim());
            } catch (JSONException ignored) {
            }
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/comment", json.toString(), true, new OnRequestSuccess<BaseResponse<Object>>() {
                @Override
                public void onSuccess(String url, BaseResponse<Object> data) {
                    ToastUtil.show(data.message);
                    finish();
                }

                @Override
                public void onFailure(Exception e) {
                    ToastUtil.show(e.getMessage());
                }
            });
        });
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

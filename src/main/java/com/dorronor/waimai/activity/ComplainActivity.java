/*
 * Sends a complaint about an order against either its shop or its rider, depending on which id
 * extra the caller passed. The title switches on "staffid": an empty or absent value means a shop
 * complaint, and any other value means a rider complaint. Submitting posts the order, shop and
 * staff ids with the trimmed text as JSON. The screen closes only after the server answers
 * successfully; a failure shows the exception message and keeps the typed text.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

import org.json.JSONException;
import org.json.JSONObject;

/** Complaint about an order (client/waimai/order/complaint); extras "orderid", "phone" and "shopid" or "staffid". */
public class ComplainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // staffId is read once and used for both the title and the request body, so the title
        // shown and the "staff_id" sent always agree.
        String staffId = getIntent().getStringExtra("staffid"), phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(staffId) ? R.string.投诉商家 : R.string.投诉骑手);
        TextView tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        // Tapping the shown number passes the same "phone" extra to Utils.dialPhone.
        tvPhone.setOnClickListener(v -> Utils.dialPhone(this, phone));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            JSONObject json = new JSONObject();
            try {
                json.put("order_id", getIntent().getStringExtra("orderid"));
                json.put("shop_id", getIntent().getStringExtra("shopid"));
                json.put("staff_id", staffId);
                json.put("content", content.getText().toString().trim());
            } catch (JSONException ignored) {
            }
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/complaint", json.toString(), true, new OnRequestSuccess<BaseResponse<Object>>() {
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
}

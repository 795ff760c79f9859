/*
 * Collects a refund reason for an order and hands it back to the caller through the activity
 * result; it sends nothing itself. The caller starts it with buildIntent and reads "reason" and
 * "orderId" from the result. Only a non-blank reason ends the screen with RESULT_OK, and the back
 * button finishes without setting a result.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;

/** Asks the refund reason of an order; answers RESULT_OK with extras "reason", "orderId". */
public class ApplyForRefundActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, String orderId, String phone) {
        return new Intent(context, ApplyForRefundActivity.class).putExtra("orderId", orderId).putExtra("phone", phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        EditText reason = findViewById(R.id.et_reason);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Trimming makes a reason of only spaces count as empty, so it is refused with a toast
            // and the screen stays open.
            String text = reason.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(R.string.请填写退款理由);
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("reason", text).putExtra("orderId", getIntent().getStringExtra("orderId")));
            finish();
        });
    }
}

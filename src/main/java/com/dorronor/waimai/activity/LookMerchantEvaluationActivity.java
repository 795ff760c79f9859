/*
 * Shows a single order review, fetched by "comment_id" and handed to the same CommentAdapter that
 * shop review lists use. The request body is built by string concatenation, with the id placed
 * inside quotes as a JSON string. A failed request only shows a toast and leaves the list empty.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.CommentAdapter;
import com.dorronor.waimai.model.ShopCommentBean;

import java.util.Collections;

/** The review of an order (client/waimai/order/comment_detail) as a CommentAdapter row; extras "comment_id", "peitype". */
public class LookMerchantEvaluationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_merchant_evaluation);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv_comment);
        rv.setLayoutManager(new LinearLayoutManager(this));
        CommentAdapter adapter = new CommentAdapter(this);
        rv.setAdapter(adapter);
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/comment_detail",
                "{\"comment_id\":\"" + getIntent().getStringExtra("comment_id") + "\"}", true,
                new OnRequestSuccess<BaseResponse<ShopCommentBean>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<ShopCommentBean> data) {
                        // addData takes a list, so the one review is wrapped in
                        // Collections.singletonList; this lets the list adapter draw it as a
                        // single row.
                        adapter.addData(Collections.singletonList(data.data));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}

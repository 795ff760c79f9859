/*
 * Lists the user's messages page by page, with one request method serving both the first load and
 * the SmartRefreshLayout's pull gestures. page holds the last page that actually returned items.
 * Loading more asks for page + 1, and an empty reply does not advance page. The reply is parsed
 * here with Gson, so a non-zero error code is checked by hand and passed to Utils.exit.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.BaseItems;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MessageAdapter;
import com.dorronor.waimai.model.MessageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The message list (waimai/ucenter/msg/index): pull down reloads page 1, pull up loads the next page. */
public class MessageActivity extends AppCompatActivity {
    private MessageAdapter adapter;
    private SmartRefreshLayout srlMessage;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        RecyclerView rvMessage = findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        rvMessage.setAdapter(adapter);
        srlMessage = findViewById(R.id.srl_message);
        srlMessage.setOnRefreshListener(layout -> request(1));
        srlMessage.setOnLoadMoreListener(layout -> request(page + 1));
        request(1);
    }

    private void request(int p) {
        // The fourth argument is p == 1, so only first-page requests pass true to HttpUtils;
        // loading more passes false.
        HttpUtils.postUrl(this, "waimai/ucenter/msg/index", "{\"page\":" + p + "}", p == 1, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String json) {
                // Both finish calls run whichever gesture started the request, so neither spinner
                // is left running.
                srlMessage.finishRefresh();
                srlMessage.finishLoadMore();
                BaseResponse<BaseItems<MessageBean>> response = new Gson().fromJson(json,
                        new TypeToken<BaseResponse<BaseItems<MessageBean>>>() {}.getType());
                if (response.error != 0) {
                    ToastUtil.show(response.message);
                    Utils.exit(MessageActivity.this, String.valueOf(response.error));
                    return;
                }
                // A first-page reply replaces the list rather than appending to it, so
                // pull-to-refresh reloads instead of duplicating rows.
                if (p == 1) adapter.clearData();
                // Example: on page 3, loading more asks for 4; if page 4 comes back empty, page
                // stays 3 and the next pull asks for 4 again.
                if (!response.data.items.isEmpty()) page = p;
                adapter.addData(response.data.items);
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorAnimate() {
                srlMessage.finishRefresh();
                srlMessage.finishLoadMore();
                ToastUtil.show(R.string.message_load_failed);
            }

            @Override
            public void onBeforeAnimate() {
            }
        });
    }
}

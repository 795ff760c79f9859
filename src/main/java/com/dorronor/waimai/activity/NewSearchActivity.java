/*
 * Searches takeaway shops and goods by keyword near the user and lists the first page of matching
 * shops. A search can start from the search button, from the keyboard's action key, or at once
 * when the caller passes a non-empty "keyword" extra. All three go through search(). Each
 * successful reply replaces the list and shows the empty view when nothing matched.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeShopItems;

import org.json.JSONException;
import org.json.JSONObject;

/** Takeaway search (client/waimai/shop/search); extra "keyword" (optional) searches at once. */
public class NewSearchActivity extends AppCompatActivity {
    private EditText etKeyword;
    private RvNearbyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        etKeyword = findViewById(R.id.et_keyword);
        RecyclerView rvShops = findViewById(R.id.rv_shops);
        rvShops.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RvNearbyAdapter(this, null);
        rvShops.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The listener returns true for every editor action, which consumes it so the keyboard's
        // own action does not also run.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword goes into the field first because search() reads its text from the
            // field, not from the extra.
            etKeyword.setText(keyword);
            search();
        }
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        // A keyword that is blank after trimming sends no request; the hint text is shown as a
        // toast instead.
        if (keyword.isEmpty()) {
            ToastUtil.show(R.string.搜索商家或商品);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("keyword", keyword).put("lat", Api.LAT).put("lng", Api.LON).put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/search", body.toString(), true,
                new OnRequestSuccess<BaseResponse<HomeShopItems>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<HomeShopItems> data) {
                        // Clearing before adding makes each reply replace the previous results.
                        // The empty view follows this reply's items, not the adapter's count.
                        adapter.clear();
                        adapter.addItemDataList(data.data.items);
                        findViewById(R.id.tv_empty).setVisibility(data.data.items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}

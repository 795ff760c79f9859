/*
 * Searches mall shops by keyword and lists the results. A keyword can arrive in the "keyword"
 * extra: onCreate then fills the box and searches at once. It can also be typed and sent with the
 * search button. Each search posts the keyword with page 1 to mall/shop/search and replaces the
 * whole list with the answer, so only the first page is ever shown.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.mall.adapter.SearchProductAdapter;
import com.dorronor.mall.model.SearchProductBean;
import com.dorronor.waimai.R;

import org.json.JSONException;
import org.json.JSONObject;

/** Mall search (extra "keyword"): the shops whose name or goods hold the keyword, with those goods. */
public class MallSearchActivity extends AppCompatActivity {
    private final SearchProductAdapter adapter = new SearchProductAdapter();

    public static Intent buildIntent(Context context) {
        // A null keyword opens the screen empty, because onCreate skips the automatic search when
        // TextUtils.isEmpty treats null as empty.
        return buildIntent(context, null);
    }

    public static Intent buildIntent(Context context, String keyword) {
        return new Intent(context, MallSearchActivity.class).putExtra("keyword", keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_search);
        RecyclerView rvResult = findViewById(R.id.rvResult);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(adapter);
        EditText etKeyword = findViewById(R.id.etKeyword);
        // Input is trimmed, so a box holding only spaces sends nothing, since search drops empty
        // keywords.
        findViewById(R.id.tvSearch).setOnClickListener(v -> search(etKeyword.getText().toString().trim()));
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            etKeyword.setText(keyword);
            search(keyword);
        }
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        JSONObject body = new JSONObject();
        try {
            body.put("keyword", keyword).put("page", 1);
        } catch (JSONException e) {
            return;
        }
        HttpUtils.postUrlWithBaseResponse(this, "mall/shop/search", body.toString(), true, new OnRequestSuccess<BaseResponse<SearchProductBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<SearchProductBean> data) {
                // The keyword is set before the items are replaced, so the rows rebound by the
                // refresh already use the new keyword.
                adapter.setKeyWords(keyword);
                adapter.getData().clearAndAdd(data.data.items);
                // An empty answer still clears the old results, and then a toast says there is no
                // data.
                if (data.data.items.isEmpty()) Toast.makeText(MallSearchActivity.this, R.string.mall_no_data, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(MallSearchActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Lists mall shops by category with load-more paging. The left list holds the categories from
 * mall/cate/items, with the one from the "cateId" extra selected. The right list holds shops from
 * mall/shop/items for the selected category and the current location. Picking a category reloads
 * from page 1. Pulling up loads the page after the field page, which moves forward only when a
 * load succeeds.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.mall.adapter.IndexCategoryAdapter;
import com.dorronor.mall.adapter.SearchProductAdapter;
import com.dorronor.mall.model.MallCateBean;
import com.dorronor.mall.model.SearchProductBean;
import com.dorronor.waimai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/** Mall shops of a category (extra "cateId"): the categories on the left, the shops paged on the right. */
public class MallShopListActivity extends AppCompatActivity {
    private final IndexCategoryAdapter cateAdapter = new IndexCategoryAdapter();
    private final SearchProductAdapter shopAdapter = new SearchProductAdapter();
    /**
     * The last page loaded into shopAdapter; it starts at 1 and is written only in the success
     * callback of loadShops.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_shop_list);
        RecyclerView rvCate = findViewById(R.id.rvCate), rvList = findViewById(R.id.rvList);
        rvCate.setLayoutManager(new LinearLayoutManager(this));
        rvCate.setAdapter(cateAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(shopAdapter);
        cateAdapter.setSelectCateId(getIntent().getStringExtra("cateId"));
        cateAdapter.setOnItemClickListener(item -> {
            cateAdapter.setSelectCateId(item.cate_id);
            loadShops(1);
        });
        SmartRefreshLayout srlMain = findViewById(R.id.srlMain);
        srlMain.setEnableRefresh(false);
        srlMain.setOnLoadMoreListener(layout -> loadShops(page + 1));
        HttpUtils.postUrlWithBaseResponse(this, "mall/cate/items", "", false, new OnRequestSuccess<BaseResponse<MallCateBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<MallCateBean> data) {
                cateAdapter.getData().clearAndAdd(data.data.items);
            }
        });
        loadShops(1);
    }

    /**
     * The parameter shadows the field page, so the request uses the page asked for while the field
     * changes only on success.
     */
    private void loadShops(int page) {
        JSONObject body = new JSONObject();
        try {
            String cateId = cateAdapter.getSelectCateId();
            // When no category is selected, mall_cate_id is sent as an empty string.
            body.put("page", page).put("lng", Api.LON).put("lat", Api.LAT).put("mall_cate_id", cateId == null ? "" : cateId).put("groupby", "");
        } catch (JSONException e) {
            return;
        }
        HttpUtils.postUrlWithBaseResponse(this, "mall/shop/items", body.toString(), true, new OnRequestSuccess<BaseResponse<SearchProductBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<SearchProductBean> data) {
                ((SmartRefreshLayout) findViewById(R.id.srlMain)).finishLoadMore();
                // Page 1 replaces the list, as happens after a category change; later pages are
                // appended.
                if (page == 1) shopAdapter.getData().clearAndAdd(data.data.items);
                else shopAdapter.getData().addAll(data.data.items);
                // An empty later page leaves the field unchanged. For example, with page 3 loaded,
                // an empty answer for page 4 keeps page at 3, so the next pull asks for page 4
                // again.
                if (!data.data.items.isEmpty() || page == 1) MallShopListActivity.this.page = page;
            }

            @Override
            public void onFailure(Exception e) {
                ((SmartRefreshLayout) findViewById(R.id.srlMain)).finishLoadMore();
            }
        });
    }
}

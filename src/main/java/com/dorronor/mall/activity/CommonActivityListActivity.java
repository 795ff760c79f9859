/*
 * Lists activity goods in a two-column grid, loaded page by page from mall/huodong/items. The type
 * extra picks the activity code sent as huodong_type, along with the adapter and the title. The
 * category, goods-kind and booking filters live in fields that each load reads. The filter window
 * is built once, after the category list arrives, and each choice reloads from page 1. The page
 * field advances only after a page arrives with items, so load-more repeats a page that failed or
 * came back empty.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.mall.adapter.YpBargainAdapter;
import com.dorronor.mall.adapter.YpGoodsAdapter;
import com.dorronor.mall.adapter.YpGroupBuyAdapter;
import com.dorronor.mall.adapter.YpRushBuyAdapter;
import com.dorronor.mall.model.MallCateBean;
import com.dorronor.mall.model.ShopHomeItemsBean;
import com.dorronor.mall.widget.FilterPopWin;
import com.dorronor.waimai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The goods of a mall activity: type "rushToBuy", "groupBuy" or "bargainList", paged, filtered by category, kind and booking. */
public class CommonActivityListActivity extends AppCompatActivity {
    private YpGoodsAdapter adapter;
    /**
     * Empty strings stand for no filter; cateId may also come from the extra.
     */
    private String huodongType, cateId, goodsType = "", yuyue = "";
    /**
     * The last page shown; load-more asks for the one after it.
     */
    private int page = 1;
    private FilterPopWin filterPopWin;

    public static Intent buildItent(Context context, String type, String cateId) {
        return new Intent(context, CommonActivityListActivity.class).putExtra("type", type).putExtra("cateId", cateId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_common_list);
        String type = getIntent().getStringExtra("type");
        cateId = TextUtils.isEmpty(getIntent().getStringExtra("cateId")) ? "" : getIntent().getStringExtra("cateId");
        // Any type other than bargainList or groupBuy, including none, counts as rush buy with
        // code 1.
        huodongType = "bargainList".equals(type) ? "2" : "groupBuy".equals(type) ? "3" : "1";
        adapter = "2".equals(huodongType) ? new YpBargainAdapter() : "3".equals(huodongType) ? new YpGroupBuyAdapter() : new YpRushBuyAdapter();
        ((TextView) findViewById(R.id.tvTitle)).setText("2".equals(huodongType) ? R.string.mall_bargain
                : "3".equals(huodongType) ? R.string.mall_group_buy : R.string.mall_rush_buy);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.setAdapter(adapter);
        SmartRefreshLayout srlMain = findViewById(R.id.srlMain);
        // Only load-more is on. Page 1 is loaded once here and again each time a filter is
        // applied.
        srlMain.setEnableRefresh(false);
        srlMain.setOnLoadMoreListener(layout -> load(page + 1));
        findViewById(R.id.tvFilter).setOnClickListener(v -> showFilter());
        load(1);
    }

    private void showFilter() {
        // Once built, the window is reused, so the categories are fetched only on the first tap.
        if (filterPopWin != null) {
            filterPopWin.show(findViewById(R.id.llBar));
            return;
        }
        HttpUtils.postUrlWithBaseResponse(this, "mall/cate/items", "", false, new OnRequestSuccess<BaseResponse<MallCateBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<MallCateBean> data) {
                List<String> titles = new ArrayList<>(), ids = new ArrayList<>();
                for (MallCateBean.ItemsBean cate : data.data.items) {
                    titles.add(cate.title);
                    ids.add(cate.cate_id);
                }
                filterPopWin = new FilterPopWin(CommonActivityListActivity.this);
                filterPopWin.setFilterCateTitle(titles);
                filterPopWin.setFilterCateData(ids);
                filterPopWin.setFilterTypeTitle(Arrays.asList(getResources().getStringArray(R.array.mall_goods_type)));
                // The kind and booking choices send the codes 1 and 2, paired by index with the
                // titles from the string arrays.
                filterPopWin.setFilterTypeData(Arrays.asList("1", "2"));
                filterPopWin.setFilterYuyueTitle(Arrays.asList(getResources().getStringArray(R.array.mall_yuyue)));
                filterPopWin.setFilterYuyueData(Arrays.asList("1", "2"));
                // A choice replaces all three filters and reloads from page 1, which replaces the
                // grid's rows.
                filterPopWin.setListener((cate, type, yuyue) -> {
                    cateId = cate;
                    goodsType = type;
                    CommonActivityListActivity.this.yuyue = yuyue;
                    load(1);
                });
                filterPopWin.show(findViewById(R.id.llBar));
            }
        });
    }

    private void load(int page) {
        JSONObject body = new JSONObject();
        try {
            body.put("huodong_type", huodongType).put("cate_id", cateId).put("type", goodsType).put("need_yuyue", yuyue).put("page", page);
        } catch (JSONException e) {
            return;
        }
        HttpUtils.postUrlWithBaseResponse(this, "mall/huodong/items", body.toString(), true, new OnRequestSuccess<BaseResponse<ShopHomeItemsBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<ShopHomeItemsBean> data) {
                ((SmartRefreshLayout) findViewById(R.id.srlMain)).finishLoadMore();
                // Page 1 replaces the rows. A later page appends its items, or, if it has none,
                // shows a toast and leaves the page number where it was.
                if (page == 1) {
                    adapter.getData().clearAndAdd(data.data.items);
                } else if (data.data.items.isEmpty()) {
                    Toast.makeText(CommonActivityListActivity.this, R.string.mall_no_more_data, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    adapter.getData().addAll(data.data.items);
                }
                // Recorded only on success. For example, after pages 1 and 2, a failed request for
                // page 3 leaves page at 2, so the next load-more asks for 3 again.
                CommonActivityListActivity.this.page = page;
            }

            @Override
            public void onFailure(Exception e) {
                ((SmartRefreshLayout) findViewById(R.id.srlMain)).finishLoadMore();
                // A failure also ends the load-more animation and shows the exception's message.
                Toast.makeText(CommonActivityListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Two lists: categories on the left and the goods of one category on the right, both filled from
 * the goods-list view model. Loading starts with the categories. Their arrival requests the goods
 * of the extra's category, or of the first category when the extra is empty, and a category tap
 * requests that category's goods. A goods tap opens the detail screen that matches its
 * huodong_type.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.mall.adapter.CateAdapter;
import com.dorronor.mall.adapter.UniversalItemAdapter;
import com.dorronor.mall.model.GoodsListBean;
import com.dorronor.mall.viewmodel.GoodsListViewModel;
import com.dorronor.mall.viewmodel.ViewState;
import com.dorronor.waimai.R;

/** Mall goods by category: the categories on the left, the goods of the chosen one (extra "cateId", else the first). */
public class IndexActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, String cateId) {
        return new Intent(context, IndexActivity.class).putExtra("cateId", cateId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_index);
        GoodsListViewModel viewModel = ViewModelProviders.of(this).get(GoodsListViewModel.class);
        CateAdapter cateAdapter = new CateAdapter(this);
        UniversalItemAdapter<GoodsListBean> goodsAdapter = new UniversalItemAdapter<>(this);
        RecyclerView rvCate = findViewById(R.id.rvCate), rvGoods = findViewById(R.id.rvGoods);
        rvCate.setLayoutManager(new LinearLayoutManager(this));
        rvCate.setAdapter(cateAdapter);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(goodsAdapter);
        // The result comes back through the goods observer below, which replaces the right list.
        cateAdapter.setOnItemClickListener((position, cate) -> viewModel.requestGoodsList(this, cate.cate_id, null));
        goodsAdapter.setOnItemClickListener((position, goods) ->
                startActivity(GoodsDetailActivity.intentOf(this, goods.product_id, goods.huodong_type)));

        // Each categories result replaces the left list and then loads goods.
        viewModel.getCateResults().observe(this, cates -> {
            cateAdapter.clearData();
            cateAdapter.addData(cates);
            cateAdapter.notifyDataSetChanged();
            String cateId = getIntent().getStringExtra("cateId");
            viewModel.requestGoodsList(this, TextUtils.isEmpty(cateId) ? cates.get(0).cate_id : cateId, null);
        });
        viewModel.getGoodsResults().observe(this, goods -> {
            goodsAdapter.clearData();
            goodsAdapter.addData(goods);
            goodsAdapter.notifyDataSetChanged();
            // A null or empty list shows the empty text, and any other list hides it.
            findViewById(R.id.tvEmpty).setVisibility(goods == null || goods.isEmpty() ? View.VISIBLE : View.GONE);
        });
        // Empty and error states only show the empty text; it is hidden again when a non-empty
        // goods list arrives.
        viewModel.getState().observe(this, state -> {
            if (state == ViewState.STATE_EMPTY || state == ViewState.STATE_ERROR) findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
        });
        viewModel.getTip().observe(this, tip -> Toast.makeText(this, tip, Toast.LENGTH_SHORT).show());
        viewModel.requestCates();
    }
}

/*
 * Shows one mall shop: its logo, title, intro and coupons, and a tabbed pager of its goods. load
 * posts the "shopId" extra as shop_id to mall/shop/detail, and show fills the screen from the
 * answer. Clicking a coupon reloads the detail so the coupon list is refreshed. The pager is built
 * only from the first answer, and later answers leave its tabs untouched.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.ShopCouponsAdapter;
import com.dorronor.mall.adapter.ShopHomePagerAdapter;
import com.dorronor.mall.fragment.ShopHomeItemsFragment;
import com.dorronor.mall.model.MallCateBean;
import com.dorronor.mall.model.MallShopDetailBean;
import com.dorronor.waimai.R;

import org.json.JSONObject;

import java.util.ArrayList;

import kotlin.Unit;

/** A mall shop home (extra "shopId"): its coupons to claim and its goods, a tab per category. */
public class MallShopHomeActivity extends AppCompatActivity {
    private final ShopCouponsAdapter couponsAdapter = new ShopCouponsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_shop_home);
        RecyclerView rvCoupons = findViewById(R.id.rvCoupons);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        rvCoupons.setAdapter(couponsAdapter);
        // The lambda returns Unit.INSTANCE because the Kotlin callback type expects a Unit result
        // when it is implemented from Java.
        couponsAdapter.setOnItemClick(() -> {
            load();
            return Unit.INSTANCE;
        });
        load();
    }

    private void load() {
        // The body is a one-key JSON object, for example {"shop_id":"12"}.
        String body = new JSONObject(java.util.Collections.singletonMap("shop_id", getIntent().getStringExtra("shopId"))).toString();
        HttpUtils.postUrlWithBaseResponse(this, "mall/shop/detail", body, false, new OnRequestSuccess<BaseResponse<MallShopDetailBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<MallShopDetailBean> data) {
                show(data.data);
            }
        });
    }

    private void show(MallShopDetailBean shop) {
        Utils.LoadStrPicture(this, shop.logo, (ImageView) findViewById(R.id.ivLogo));
        ((TextView) findViewById(R.id.tvTitle)).setText(shop.title);
        ((TextView) findViewById(R.id.tvIntro)).setText(shop.intro);
        couponsAdapter.getData().clearAndAdd(shop.coupon.items);
        ViewPager vpItems = findViewById(R.id.vpItems);
        // A pager that already has an adapter means this is a reload, so the tabs and fragments
        // stay as they are and only the header and coupons change.
        if (vpItems.getAdapter() != null) return;
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The first tab shows all goods, so its fragment gets an empty cateId. Each category then
        // adds one tab, so a shop with two categories gets three tabs.
        titles.add(getString(R.string.mall_all));
        fragments.add(items("", shop.shop_id));
        for (MallCateBean.ItemsBean cate : shop.cate_items) {
            titles.add(cate.title);
            fragments.add(items(cate.cate_id, shop.shop_id));
        }
        vpItems.setAdapter(new ShopHomePagerAdapter(getSupportFragmentManager(), titles, fragments));
    }

    /**
     * The ids are passed as fragment arguments rather than constructor values, so the platform can
     * restore them when it recreates the fragment.
     */
    private static Fragment items(String cateId, String shopId) {
        ShopHomeItemsFragment fragment = new ShopHomeItemsFragment();
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }
}

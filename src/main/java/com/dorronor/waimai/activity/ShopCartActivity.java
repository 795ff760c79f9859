/*
 * Lists each shop whose default cart (key "-1") holds goods, showing every cart line and the
 * cart's total. The list is rebuilt from SaveCommodityUtils on each resume, so cart changes made
 * on a shop screen appear on return. Tapping a row opens ShopActivity for that shop. Its delete
 * button empties that shop's cart through ShopCarOperator, posts a refresh event for the home
 * fragment, and reloads the list. loadCarts reads each shop's cart to decide whether it shows, and
 * the row binder reads the same cart again to build the text and total.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The carts of all shops (the default cart of each); a tap opens the shop, 删除 empties its cart. */
public class ShopCartActivity extends AppCompatActivity {
    /**
     * Created in onCreate, which always runs before onResume, so it exists by the time loadCarts
     * fills it.
     */
    private ShopCartAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        RecyclerView rvCarts = findViewById(R.id.rv_carts);
        rvCarts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCartAdapter(this);
        adapter.setOnItemClickListener((position, shop) ->
                startActivity(new Intent(this, ShopActivity.class).putExtra(ShopActivity.SHOP_ID, shop.getShop_id())));
        rvCarts.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate picks up carts changed while another screen
        // was on top.
        loadCarts();
    }

    private void loadCarts() {
        List<Shop> shops = new ArrayList<>();
        for (Shop shop : SaveCommodityUtils.getShopList()) {
            // Only the "-1" cart of each shop is checked; a shop with an empty cart gets no row,
            // and if no shop qualifies, tv_empty is shown instead.
            if (!SaveCommodityUtils.getCommodityList(shop.getShop_id(), "-1").isEmpty()) shops.add(shop);
        }
        // Clearing before adding replaces the rows; without it each resume would append the same
        // shops again.
        adapter.clearData();
        adapter.addData(shops);
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ShopCartAdapter extends BaseRvAdapter<Shop> {
        ShopCartAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutResourceId(int viewType) {
            return R.layout.list_item_shop_cart_layout;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            Shop shop = data.get(position);
            List<String> goods = new ArrayList<>();
            double total = 0;
            for (Commodity commodity : SaveCommodityUtils.getCommodityList(shop.getShop_id(), "-1")) {
                goods.add(commodity.getShopcart_name() + " x" + commodity.getCount());
                // Each line adds its goods total plus its packaging total, e.g. lines of 12.5 + 1
                // and 8 + 0.5 give a row total of 22.
                total += commodity.getTotalPrice() + commodity.getTotalPackagePrice();
            }
            holder.<TextView>getView(R.id.tv_shop_title).setText(shop.getTitle());
            holder.<TextView>getView(R.id.tv_goods).setText(TextUtils.join("\n", goods));
            holder.<TextView>getView(R.id.tv_total).setText(NumberFormatUtils.getInstance().format(total));
            // The listener is the one set in onCreate, which opens the shop with the position and
            // shop captured at bind time.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(position, shop));
            holder.getView(R.id.tv_delete).setOnClickListener(v -> {
                ShopCarOperator.getInstance().deleteAllCommodities(shop.getShop_id());
                EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
                // Rebuilds the list right away so the emptied shop's row disappears; this reaches
                // the activity's method because the adapter is an inner, non-static class.
                loadCarts();
            });
        }
    }
}

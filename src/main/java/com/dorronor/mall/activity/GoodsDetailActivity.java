package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.AddressBean;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.SelectAddressAdapter;
import com.dorronor.mall.adapter.SpecificationsAdapter;
import com.dorronor.mall.adapter.SpecificationsDetail;
import com.dorronor.mall.model.GoodsDetailsBean;
import com.dorronor.mall.model.StockInfoBean;
import com.dorronor.mall.viewmodel.GoodsDetailViewModel;
import com.dorronor.mall.viewmodel.OrderSubmitViewModel;
import com.dorronor.mall.viewmodel.ViewState;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.ShareItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The goods detail of the three kinds (extras "productId", "shareId", "groupId"): the product, collect, share, the
 * sale reminder, and the spec picker with the quantity and the address, which places the order (a bargain: starts it).
 */
public abstract class GoodsDetailActivity extends AppCompatActivity {
    protected GoodsDetailViewModel viewModel;
    protected OrderSubmitViewModel orderViewModel;
    protected String productId;
    protected GoodsDetailsBean goods;
    protected SpecificationsAdapter specAdapter;
    protected SelectAddressAdapter addressAdapter;

    /** The detail of a goods by its activity type (huodong_type / true_type). */
    public static Intent intentOf(Context context, String productId, String type) {
        return "2".equals(type) ? BargainGoodsDetailsActivity.buildIntent(context, productId)
                : "3".equals(type) ? PintuanGoodsDetailsActivity.buildIntent(context, productId)
                : QiangGouGoodsDetailActivity.buildIntent(context, productId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_detail);
        productId = getIntent().getStringExtra("productId");
        viewModel = ViewModelProviders.of(this).get(GoodsDetailViewModel.class);
        orderViewModel = ViewModelProviders.of(this).get(OrderSubmitViewModel.class);
        addressAdapter = new SelectAddressAdapter(this);
        RecyclerView rvAddress = findViewById(R.id.rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(addressAdapter);
        ((RecyclerView) findViewById(R.id.rvSpecs)).setLayoutManager(new LinearLayoutManager(this));
        ((Button) findViewById(R.id.btBuy)).setText(getBuyText());

        viewModel.getGoodsDetail().observe(this, this::showGoods);
        viewModel.getState().observe(this, state -> findViewById(R.id.btBuy).setEnabled(state == ViewState.STATE_CONTENT));
        viewModel.getTip().observe(this, this::toast);
        orderViewModel.getTip().observe(this, this::toast);
        viewModel.getAddressList().observe(this, list -> {
            addressAdapter.clearData();
            addressAdapter.addData(list);
            addressAdapter.notifyDataSetChanged();
        });
        viewModel.getShareDataNoType().observe(this, share -> {
            if (share == null) return;
            ShareItem item = new ShareItem();
            item.setTitle(share.title);
            item.setDescription(share.desc);
            item.setLogo(share.photo);
            item.setUrl(share.link);
            ShareDialog dialog = new ShareDialog(this);
            dialog.setItem(item);
            dialog.show();
        });
        viewModel.getCutResult().observe(this, cut -> {
            findViewById(R.id.llPicker).setVisibility(View.GONE);
            toast(getString(R.string.mall_cut_result, cut.cut_amount));
        });
        orderViewModel.getOrderCreateResult().observe(this, order -> {
            findViewById(R.id.llPicker).setVisibility(View.GONE);
            toast(getString(R.string.mall_order_created, order.amount));
            viewModel.requestGoodsDetail(productId, null);
        });

        findViewById(R.id.tvCollect).setOnClickListener(v -> {
            if (loggedIn()) viewModel.changeCollectionStatus(this, productId, "1".equals(goods.is_collect) ? 0 : 1);
        });
        findViewById(R.id.tvRemind).setOnClickListener(v -> {
            if (loggedIn()) viewModel.requestNotify(this, productId);
        });
        findViewById(R.id.tvShare).setOnClickListener(v -> viewModel.requestShareData(this, productId, null));
        findViewById(R.id.btBuy).setOnClickListener(v -> {
            if (!loggedIn()) return;
            findViewById(R.id.llPicker).setVisibility(View.VISIBLE);
            viewModel.requestAddressList(this);
        });
        findViewById(R.id.btConfirm).setOnClickListener(v -> {
            StockInfoBean spec = specAdapter.getSelectSpec();
            if (spec == null) {
                toast(getString(R.string.mall_select_spe_tip));
                return;
            }
            AddressBean address = addressAdapter.getSelectAddress();
            onConfirm(spec, specAdapter.getBuyCount(), address == null ? null : address.addr_id);
        });
        viewModel.requestGoodsDetail(productId, null);
    }

    protected int getBuyText() {
        return R.string.mall_buy_now;
    }

    /** The picker's confirm: places the order. */
    protected void onConfirm(StockInfoBean spec, int count, String addrId) {
        orderViewModel.createOrder(this, productId, spec.stock_id, count, addrId, 1, null, null, null,
                getIntent().getStringExtra("groupId"), getIntent().getStringExtra("shareId"), null);
    }

    private boolean loggedIn() {
        if (!TextUtils.isEmpty(Api.TOKEN)) return true;
        startActivity(Utils.getLoginIntent(this));
        return false;
    }

    private void toast(String text) {
        if (!TextUtils.isEmpty(text)) Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void showGoods(GoodsDetailsBean bean) {
        goods = bean;
        boolean activity = !"0".equals(bean.huodong_type);
        Utils.LoadStrPicture(this, bean.photo, (ImageView) findViewById(R.id.ivPhoto));
        ((TextView) findViewById(R.id.tvTitle)).setText(bean.title);
        ((TextView) findViewById(R.id.tvPrice)).setText("￥" + (activity ? bean.huodong_price : bean.price));
        ((TextView) findViewById(R.id.tvOriginalPrice)).setText(activity ? "￥" + bean.price : "");
        ((TextView) findViewById(R.id.tvStock)).setText(getString(R.string.mall_stock_format, bean.stock, bean.sales));
        ((TextView) findViewById(R.id.tvShop)).setText(bean.shop_title);
        ((TextView) findViewById(R.id.tvIntro)).setText(bean.intro);
        ((TextView) findViewById(R.id.tvCollect)).setText("1".equals(bean.is_collect) ? R.string.mall_collected : R.string.mall_collect);
        TextView remind = findViewById(R.id.tvRemind);
        remind.setVisibility(Utils.parseLong(bean.huodong_stime) * 1000 > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
        remind.setText("1".equals(bean.is_warn) ? R.string.mall_reminded : R.string.mall_remind);

        specAdapter = new SpecificationsAdapter(this, Utils.parseInt(bean.huodong_limit), activity);
        specAdapter.addData(new ArrayList<>(bean.attrs));
        specAdapter.setOnSelectListener(done -> {
            refreshEnable();
            specAdapter.setSelectSpec(done ? findStock() : null);
            return Unit.INSTANCE;
        });
        if (bean.attrs.isEmpty() && !bean.stocks.isEmpty()) specAdapter.setSelectSpec(bean.stocks.get(0));
        refreshEnable();
        ((RecyclerView) findViewById(R.id.rvSpecs)).setAdapter(specAdapter);
    }

    /** A spec value can be chosen while some spec in stock has it and the values chosen in the other groups. */
    private void refreshEnable() {
        List<GoodsDetailsBean.AttrBean> attrs = goods.attrs;
        for (int g = 0; g < attrs.size(); g++) {
            for (GoodsDetailsBean.ValueBean value : attrs.get(g).values) {
                boolean enable = false;
                for (StockInfoBean stock : goods.stocks) {
                    String[] ids = stock.attr_ids.split("_");
                    boolean fits = Utils.parseInt(stock.stock) > 0 && ids[g].equals(value.value_id);
                    for (int h = 0; h < attrs.size() && fits; h++) {
                        SpecificationsDetail chosen = attrs.get(h).getSelectedSpecifications();
                        fits = h == g || chosen == null || ids[h].equals(chosen.getUniqueId());
                    }
                    enable |= fits;
                }
                value.setSpecificationsEnable(enable);
            }
        }
    }

    private StockInfoBean findStock() {
        StringBuilder key = new StringBuilder();
        for (GoodsDetailsBean.AttrBean attr : goods.attrs) {
            if (key.length() > 0) key.append("_");
            key.append(attr.getSelectedSpecifications().getUniqueId());
        }
        for (StockInfoBean stock : goods.stocks) if (stock.attr_ids.equals(key.toString())) return stock;
        return null;
    }
}

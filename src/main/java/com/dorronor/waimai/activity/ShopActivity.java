/*
 * Shows one takeaway shop: its header, offers and coupons, its goods grouped by category, a
 * category bar and tag layout that follow the scrolling, its paged reviews, and the cart total.
 * onCreate wires the views and EventBus, then requestShop fetches the detail. showShop fills every
 * list, replays any order-again goods into the cart and refreshes the cart summary. The cart lives
 * in ShopCarOperator, keyed by shop and ordering person, and the goods list, spec dialog, clear
 * button and summary all use DEFAULT_PERSON. A multi-person participant's goods pass through
 * modifyCommoditiesToDefault on entry and initShopCarForMultiPersonOrdering on the done button.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.BaseItems;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.CommentAdapter;
import com.dorronor.waimai.adapter.MarketProductAdapter;
import com.dorronor.waimai.adapter.SubCategoryAdapter;
import com.dorronor.waimai.adapter.SubCategoryTagAdapter;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.fragment.ScrollChangeListener;
import com.dorronor.waimai.fragment.SuperMarketFragmentKt;
import com.dorronor.waimai.fragment.VerticalStartSnapHelper;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.CateNodeInfo;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.ManJianInfoBean;
import com.dorronor.waimai.model.MarketProductsInfoBean;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.ShopCommentBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A takeaway shop and its goods; extras SHOP_ID, ORDER_AGAIN (ProductModle ArrayList to order again) and
 * "orderingPerson": a person of a multi-person order other than "-1" gets the default cart with 选好了.
 */
public class ShopActivity extends AppCompatActivity implements OnShopCarInfoChangeListener {
    /**
     * The value of SHOP_ID is the extra key "TYPE", so callers must use the constant rather than
     * writing their own key.
     */
    public static final String SHOP_ID = "TYPE";
    public static final String ORDER_AGAIN = "ORDER_AGAIN";
    /** EventBus MessageEvent: the cart changed. */
    public static final String REFRESH_COMMODITY = "ShopActivity.REFRESH_COMMODITY";
    /** The cart the goods list fills. */
    private static final OrderingPersonBean DEFAULT_PERSON = new OrderingPersonBean("-1", "", 1);

    private String shopId;
    /**
     * This is never null after onCreate: a missing extra falls back to DEFAULT_PERSON, whose id
     * "-1" marks a single-person order.
     */
    private OrderingPersonBean orderingPersonBean;
    /**
     * This stays null until the shop detail arrives. refreshShopCar does nothing before then, and
     * findGoods and orderAgain read its title.
     */
    private ShopDetail shopDetail;
    private MarketProductAdapter productAdapter;
    private SubCategoryAdapter subCategoryAdapter;
    /**
     * It is filled with the same category list as subCategoryAdapter, so a position means the same
     * category in the bar and in the tag layout.
     */
    private final SubCategoryTagAdapter tagAdapter = new SubCategoryTagAdapter(new ArrayList<>());
    private VerticalStartSnapHelper snapHelper;
    private TagFlowLayout tflCategory;
    private TextView tvBottomTip;
    private CommentAdapter commentAdapter;
    /**
     * This is the last review page loaded; 0 means none yet, which is how the reviews button knows
     * to load the first page.
     */
    private int commentPage;
    /**
     * commentsLoading stops scroll events from sending a second request while one is in flight.
     * commentsEnd stops paging once a page comes back empty.
     */
    private boolean commentsLoading, commentsEnd;

    /**
     * Opens the shop for one person of a multi-person order. The done button returns the same
     * person as "orderingPerson" with RESULT_OK.
     */
    public static Intent buildMultiPersonOrderingIntent(Context context, String shopId, OrderingPersonBean orderingPersonBean) {
        return new Intent(context, ShopActivity.class).putExtra(SHOP_ID, shopId)
                .putExtra("orderingPerson", orderingPersonBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        shopId = getIntent().getStringExtra(SHOP_ID);
        orderingPersonBean = (OrderingPersonBean) getIntent().getSerializableExtra("orderingPerson");
        if (orderingPersonBean == null) orderingPersonBean = DEFAULT_PERSON;
        // Any person id other than "-1" turns on multi-person mode, and only that mode shows the
        // done button.
        boolean multiPerson = !"-1".equals(orderingPersonBean.getOrderingPersonId());
        // A person back to change their choice gets their goods in the cart again.
        if (multiPerson) ShopCarOperator.getInstance().modifyCommoditiesToDefault(shopId, orderingPersonBean);
        tvBottomTip = findViewById(R.id.tv_bottom_tip);
        tflCategory = findViewById(R.id.tfl_category);

        RecyclerView rvProducts = findViewById(R.id.rv_products);
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new MarketProductAdapter(this);
        // Tapping a spec product opens GuiGeDialog against the default cart, the same cart
        // refreshShopCar reads, whichever person is ordering.
        productAdapter.setShowSpecListener(goods -> {
            GuiGeDialog dialog = new GuiGeDialog(this);
            dialog.setData(goods, DEFAULT_PERSON);
            dialog.show();
            return Unit.INSTANCE;
        });
        // This lets the goods list retry the shop request after a failed load has set
        // setLoadFail(true).
        productAdapter.setReloadListener(() -> {
            requestShop();
            return Unit.INSTANCE;
        });
        rvProducts.setAdapter(productAdapter);
        snapHelper = new VerticalStartSnapHelper(rvProducts);
        ScrollChangeListener scrollChangeListener = new ScrollChangeListener();
        // As scrolling reaches another category, the bar selects it and passes its position to
        // selectTag, which ignores a negative one.
        scrollChangeListener.setOnCateChangeListener(cateId -> {
            selectTag(subCategoryAdapter.setAndGetSelectPositionByCate(cateId));
            return Unit.INSTANCE;
        });
        rvProducts.addOnScrollListener(scrollChangeListener);

        RecyclerView rvSubCategory = findViewById(R.id.rv_sub_category);
        rvSubCategory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        subCategoryAdapter = new SubCategoryAdapter(this, rvSubCategory);
        // A tap in the bar scrolls the goods to that category's header and marks the same position
        // in the tag layout.
        subCategoryAdapter.setOnItemClickListener((position, item) -> {
            scrollToCate(position);
            selectTag(position);
        });
        rvSubCategory.setAdapter(subCategoryAdapter);
        // A tap in the expanded tag layout selects the category in the bar, scrolls to it and
        // collapses the layout. Returning true consumes the tap.
        tflCategory.setOnTagClickListener((view, position, parent) -> {
            subCategoryAdapter.setSelectPosition(position, true);
            scrollToCate(position);
            tflCategory.setVisibility(View.GONE);
            // after the layout's own handling of the tap
            tflCategory.post(() -> selectTag(position));
            return true;
        });
        findViewById(R.id.tv_expand).setOnClickListener(v ->
                tflCategory.setVisibility(tflCategory.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // The shop's reviews, paged as the list reaches its end, in place of the goods while shown.
        RecyclerView rvComments = findViewById(R.id.rv_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        rvComments.setAdapter(commentAdapter);
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false at the bottom, so each scroll event there
                // asks for the next page; requestComments drops the repeats.
                if (!recyclerView.canScrollVertically(1)) requestComments();
            }
        });
        findViewById(R.id.tv_comments).setOnClickListener(v -> {
            boolean show = rvComments.getVisibility() != View.VISIBLE;
            rvComments.setVisibility(show ? View.VISIBLE : View.GONE);
            rvProducts.setVisibility(show ? View.GONE : View.VISIBLE);
            // Only the first time the reviews are shown does page 1 load; later toggles keep the
            // reviews already loaded.
            if (show && commentPage == 0) requestComments();
        });
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // This clears only the default cart, and it redraws only when cleanShopCar reports
            // true.
            if (ShopCarOperator.getInstance().cleanShopCar(shopId, DEFAULT_PERSON)) refreshCommodity();
        });
        View tvDone = findViewById(R.id.tv_done);
        tvDone.setVisibility(multiPerson ? View.VISIBLE : View.GONE);
        tvDone.setOnClickListener(v -> {
            // The cart goes through initShopCarForMultiPersonOrdering for this person before the
            // result is set, so the caller reads "orderingPerson" after that call has run.
            ShopCarOperator.getInstance().initShopCarForMultiPersonOrdering(shopId, orderingPersonBean);
            setResult(RESULT_OK, new Intent().putExtra("orderingPerson", orderingPersonBean));
            finish();
        });
        // Registered here and unregistered in onDestroy, so EventBus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        requestShop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (REFRESH_COMMODITY.equals(event.message)) refreshCommodity();
    }

    /**
     * Redraws the goods list and the cart summary, then asks the home screen to refresh its shop
     * items. It posts a different event from REFRESH_COMMODITY, so it does not call itself back
     * through onMessageEvent.
     */
    private void refreshCommodity() {
        productAdapter.notifyDataSetChanged();
        refreshShopCar();
        EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
    }

    private void requestShop() {
        JSONObject body = new JSONObject();
        try {
            body.put("shop_id", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrlWithBaseResponse(this, "waimai/shop/detail", body.toString(), true,
                new OnRequestSuccess<BaseResponse<Data_WaiMai_ShopDetail>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Data_WaiMai_ShopDetail> data) {
                        showShop(data.data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(e.getMessage());
                        // Marks the list as failed so it can offer the reload that calls
                        // requestShop again.
                        productAdapter.setLoadFail(true);
                    }
                });
    }

    private void requestComments() {
        if (commentsLoading || commentsEnd) return;
        commentsLoading = true;
        // This asks for commentPage + 1. The counter moves only on success, so a failed page is
        // asked for again on the next scroll at the bottom.
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/comment", "{\"shop_id\":\"" + shopId + "\",\"page\":" + (commentPage + 1) + "}", false,
                new OnRequestSuccess<BaseResponse<BaseItems<ShopCommentBean>>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<BaseItems<ShopCommentBean>> data) {
                        commentsLoading = false;
                        commentPage++;
                        // An empty page ends paging for the life of the screen; a partly filled
                        // page does not, so the end is found only by one more request.
                        commentsEnd = data.data.items.isEmpty();
                        commentAdapter.addData(data.data.items);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        commentsLoading = false;
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void showShop(Data_WaiMai_ShopDetail data) {
        shopDetail = data.shop;
        ((TextView) findViewById(R.id.tv_shop_title)).setText(shopDetail.title);
        ((TextView) findViewById(R.id.tv_shop_notice)).setText(shopDetail.delcare);
        Utils.LoadRoundPicture(this, shopDetail.logo, findViewById(R.id.iv_shop_logo));
        List<String> tiers = new ArrayList<>();
        // Each manjian config tier becomes one formatted text from its order amount and coupon
        // amount. A first-order offer is added when is_first is "1", and the offers row hides when
        // no text was built.
        if (shopDetail.manjian != null && shopDetail.manjian.getConfig() != null) {
            for (ManJianInfoBean.ConfigBean c : shopDetail.manjian.getConfig()) {
                tiers.add(getString(R.string.满减f, c.getOrder_amount(), c.getCoupon_amount()));
            }
        }
        if ("1".equals(shopDetail.is_first)) tiers.add(getString(R.string.首单优惠f, shopDetail.first_youhui));
        ((TextView) findViewById(R.id.tv_activities)).setText(TextUtils.join(", ", tiers));
        findViewById(R.id.cl_activities).setVisibility(tiers.isEmpty() ? View.GONE : View.VISIBLE);
        // The coupons row shows, and its text is set, only for a non-null, non-empty list.
        boolean coupons = shopDetail.coupons != null && !shopDetail.coupons.isEmpty();
        if (coupons) ((TextView) findViewById(R.id.tv_coupons)).setText(TextUtils.join("  ", shopDetail.coupons));
        findViewById(R.id.cl_coupons).setVisibility(coupons ? View.VISIBLE : View.GONE);

        // One group per goods category: its header row, then its goods.
        ArrayList<CateNodeInfo> cates = new ArrayList<>();
        ArrayList<ArrayList<Goods>> groups = new ArrayList<>();
        // Example: with cates A and B and detail products only in A, the result is one group,
        // [header A, goods of A]. B is left out of the goods list, the bar and the tags, so
        // positions stay aligned across all three.
        for (MarketProductsInfoBean cate : data.cates) {
            CateNodeInfo node = SuperMarketFragmentKt.convertCate(cate);
            for (DetailEntity product : data.detail) {
                // Products are matched to a category by comparing cat_id with cate_id, so a
                // product whose cat_id matches no category is not shown.
                if (cate.cate_id.equals(product.cat_id)) {
                    node.copyData.add(SuperMarketFragmentKt.convertProductForMarket(product, cate.title, shopDetail.title));
                }
            }
            if (node.copyData.isEmpty()) continue;
            // The header row is an otherwise empty Goods that holds only the category node.
            Goods header = new Goods();
            header.cateNodeInfo = node;
            ArrayList<Goods> group = new ArrayList<>();
            group.add(header);
            group.addAll(node.copyData);
            groups.add(group);
            cates.add(node);
        }
        // Clearing first lets a reload, for example after a failed load, replace the list instead
        // of adding to it.
        productAdapter.clearData();
        productAdapter.addData(groups);
        productAdapter.setLoadFail(false);
        subCategoryAdapter.clearData();
        subCategoryAdapter.addData(cates);
        subCategoryAdapter.setSelectPosition(0, true);
        tagAdapter.clearData();
        tagAdapter.addData(cates);
        tflCategory.setAdapter(tagAdapter);
        selectTag(0);
        // orderAgain runs once the goods are built and shopDetail is set, because findGoods reads
        // shopDetail. refreshShopCar then shows the totals.
        orderAgain(data);
        refreshShopCar();
    }

    private void scrollToCate(int position) {
        CateNodeInfo cate = subCategoryAdapter.getItem(position);
        // scrollToSelectedCategory gives the adapter position of that category, and the snap
        // helper scrolls it to the start; a null item scrolls nothing.
        if (cate != null) snapHelper.snapToTargetPosition(productAdapter.scrollToSelectedCategory(cate));
    }

    private void selectTag(int position) {
        if (position < 0) return;
        tagAdapter.setSelectPosition(position);
        SuperMarketFragmentKt.interceptClickEvent(tflCategory, position);
    }

    /** The goods of a past order (ORDER_AGAIN) go back in the cart, as far as the shop still sells them. */
    @SuppressWarnings("unchecked")
    private void orderAgain(Data_WaiMai_ShopDetail data) {
        // The extra is removed once read, so a later showShop, such as after a reload, does not
        // add the same goods again.
        ArrayList<ProductModle> products = (ArrayList<ProductModle>) getIntent().getSerializableExtra(ORDER_AGAIN);
        if (products == null) return;
        getIntent().removeExtra(ORDER_AGAIN);
        List<Commodity> commodities = new ArrayList<>();
        for (ProductModle modle : products) {
            List<String> vals = new ArrayList<>();
            // vals holds the old order's spec values in order. findGoods may remove the one that
            // names a spec, which leaves only the attribute values.
            if (modle.getSpecification() != null) {
                for (ProductModle.SpecificationEntity val : modle.getSpecification()) vals.add(val.val);
            }
            for (DetailEntity product : data.detail) {
                Goods goods = findGoods(product, modle.getProduct_id(), vals);
                if (goods == null) continue;
                // The count is the ordered number capped by stock. Example: 5 ordered with
                // sale_sku 3 gives 3, and if start_selling is 4 that is below the minimum, so the
                // item is skipped.
                int count = Math.min(Utils.parseInt(modle.getProduct_number()), goods.sale_sku);
                // The minimum is at least 1, so zero stock or a zero ordered number also skips the
                // item. break stops looking through further products for this item either way.
                if (count < Math.max(1, goods.start_selling)) break;
                StringBuilder attrName = new StringBuilder(), cartName = new StringBuilder(goods.name);
                // Each value is paired with the product's spec key at the same index, up to the
                // shorter list. Example: key "size" with value "L" gives attribute "-size_L" and
                // cart name "Tea+L".
                for (int i = 0; product.specification != null && i < vals.size() && i < product.specification.size(); i++) {
                    attrName.append("-").append(product.specification.get(i).key).append("_").append(vals.get(i));
                    cartName.append("+").append(vals.get(i));
                }
                // The "-1" passed here is the same id DEFAULT_PERSON uses.
                commodities.add(SaveCommodityUtils.newCommodity(goods, attrName.toString(), cartName.toString(), "-1", count));
                break;
            }
        }
        if (commodities.isEmpty()) return;
        // Both outcomes redraw, so the screen shows whatever the cart holds even after a failed
        // insert. Only success also records the shop with keepShop.
        ShopCarOperator.getInstance().insertShopCarData(commodities, new ShopCarOperator.OperatorCallBack() {
            @Override
            public void onSuccess() {
                SaveCommodityUtils.keepShop(shopId, shopDetail.title);
                refreshCommodity();
            }

            @Override
            public void onFail() {
                refreshCommodity();
            }
        });
    }

    /**
     * The goods of the product with this id, or null; of a spec product the spec named by the id ("productId:specId")
     * or by one of the order's values (taken out of vals, the rest are attribute values).
     */
    private Goods findGoods(DetailEntity product, String id, List<String> vals) {
        Goods goods = SuperMarketFragmentKt.convertProductForMarket(product, "", shopDetail.title);
        // A product without specs, or with is_spec other than "1", matches on either its raw
        // product id or the converted goods id.
        if (!"1".equals(product.is_spec) || product.specs == null || product.specs.isEmpty()) {
            return id.equals(product.product_id) || id.equals(goods.product_id) ? goods : null;
        }
        for (DetailEntity.SpecsEntity spec : product.specs) {
            // A spec matches by the combined id "productId:specId", or, when the id is the bare
            // product id, by its name being in vals. In that case remove consumes the value, so it
            // is not used again as an attribute. Example: id "12", vals ["Large","Hot"] and a spec
            // named "Large" match, leaving vals ["Hot"].
            if (!id.equals(product.product_id + ":" + spec.spec_id) && !(id.equals(product.product_id) && vals.remove(spec.spec_name))) {
                continue;
            }
            // The goods takes the spec's id, price, package price, stock, photo, discount fields
            // and sale minimum, so the cart and the count checks in orderAgain use the spec's
            // values.
            goods.product_id = product.product_id + ":" + spec.spec_id;
            goods.spec_id = spec.spec_id;
            goods.name = product.title + "(" + spec.spec_name + ")";
            goods.price = spec.price;
            goods.pagePrice = spec.package_price;
            goods.sale_sku = spec.sale_sku;
            goods.logo = spec.spec_photo;
            goods.is_discount = spec.is_discount;
            goods.oldprice = spec.oldprice;
            goods.diffprice = spec.diffprice;
            goods.start_selling = spec.start_selling;
            return goods;
        }
        // A spec product with no matching spec gives null, and orderAgain moves on to the next
        // product.
        return null;
    }

    private void refreshShopCar() {
        // A call made before the shop detail arrives, such as from an early cart event, does
        // nothing.
        if (shopDetail == null) return;
        ShopCarOperator.getInstance().getShopCarInfo(shopDetail, DEFAULT_PERSON, info -> {
            ((TextView) findViewById(R.id.tv_cart_count)).setText(String.valueOf(info.getShopCarComodityCount()));
            ((TextView) findViewById(R.id.tv_cart_price)).setText(NumberFormatUtils.getInstance().format(
                    info.getShopCarTotalAmount() + info.getShopCarTotalPackagePrice() - info.getDiscountAmount()));
            SpannableStringBuilder tip = info.getBottomTip(this, this);
            tvBottomTip.setText(tip);
            // A null tip hides the row.
            tvBottomTip.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void showCouYiCou(boolean show) {
        // The flag is shown through the tip's selected state; its text is left unchanged.
        tvBottomTip.setSelected(show);
    }

    @Override
    public void updateCouData(double cha) {
        // the tip already names the amount still missing
    }
}

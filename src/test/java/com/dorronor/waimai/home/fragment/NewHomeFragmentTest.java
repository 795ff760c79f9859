/*
 * Robolectric tests of the home page fragment hosted by MainActivity, run against the in-process
 * Backend whose JSON db the tests edit between reloads. open() starts the app, accepts the first
 * dialog, answers the address picker with a fixed place, and waits for the placeholder to go
 * before reading the fragment into home; every test calls it. fix feeds a GPS location straight
 * into the fragment, refresh pulls to reload and waits for the module list to change, and module
 * returns a module's live JSON so a test can alter what the next reload serves. The fields
 * controller, a and home are set by open and shared by all helpers.
 */
package com.dorronor.waimai.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.dorronor.TestSupport;
import com.dorronor.common.dialog.PrivacyProtocolDialog;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.dialog.RedPacketDialog;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import backend.Backend;

/**
 * Listing com.umeng makes Robolectric instrument that package's classes as well when it loads
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class NewHomeFragmentTest {
    /**
     * The controller is kept so theOrderBarrageRollsAndStopsWithThePage can drive pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private NewHomeFragment home;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh backend before open() runs.
        TestSupport.backend();
    }

    /** Starts the app; location is not allowed, so the address is picked by hand. */
    private void open() throws Exception {
        // Settling after setup lets the first dialog appear; its positive button is pressed on the
        // next lines.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        TestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After that click MainActivity starts the address picker for a result, and pick answers
        // it.
        TestSupport.settle();
        pick("天鹅湖万达广场", 31.8206, 117.2272);
        // Only once fl_placeholder is GONE is home read from fl_container.
        assertTrue(TestSupport.await(() -> a.findViewById(R.id.fl_placeholder).getVisibility() == View.GONE));
        home = (NewHomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private void pick(String address, double lat, double lng) {
        // Each call consumes one started-for-result intent. A second pick therefore needs a fresh
        // request, such as the tv_address click in aFixAndAPickedAddressSetTheLocation.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.dorronor.waimai.home.activity.ReceivingAddressActivity", asked.getComponent().getClassName());
        // The picker's reply carries the address, city code "0551", and lng and lat as doubles.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("address", address)
                .putExtra("cityCode", "0551").putExtra("lng", lng).putExtra("lat", lat));
    }

    private void fix(double lat, double lng) throws Exception {
        // Error code 0 marks the fix as successful; the fix is passed straight to
        // onLocationChanged instead of through a location client.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setCityCode("0551");
        home.onLocationChanged(fix);
        TestSupport.settle();
    }

    private ViewGroup modules() {
        return a.findViewById(R.id.llModule);
    }

    private void refresh() throws Exception {
        // The wait ends once the list is cleared, its first child is a new view, or the list was
        // empty to begin with. For example, with 19 children it waits until child 0 is replaced,
        // and the settle afterwards lets the new modules bind.
        int before = modules().getChildCount();
        View first = modules().getChildAt(0);
        ((SmartRefreshLayout) a.findViewById(R.id.srlMain)).autoRefresh();
        assertTrue(TestSupport.await(() -> modules().getChildCount() == 0 || modules().getChildAt(0) != first || before == 0));
        TestSupport.settle();
    }

    private JsonObject module(String name) {
        // Elements of Gson's JsonArray are live objects, so edits to the returned module change
        // what the backend serves on the next reload. An unknown name throws AssertionError
        // carrying that name.
        for (JsonElement e : Backend.db.getAsJsonArray("home_modules"))
            if (name.equals(e.getAsJsonObject().get("module").getAsString())) return e.getAsJsonObject();
        throw new AssertionError(name);
    }

    private Intent clickRow(int rv, int position) {
        return clickRow((RecyclerView) a.findViewById(rv), position);
    }

    private Intent clickRow(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row. The click's
        // result is read as a plain started activity, not one started for a result.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theOperatorsModulesShowInOrderAndAPullReloadsThem() throws Exception {
        open();
        // The backend's default page has 19 modules; child 13 is a RecyclerView with 3 items.
        assertEquals(19, modules().getChildCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvRushBuy)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) modules().getChildAt(13)).getAdapter().getItemCount());
        assertEquals("新店开业，全场满30减5", text(R.id.tv_gonggao));
        // Removing the gonggao module takes the count from 19 to 18, and tv_gonggao no longer
        // exists.
        Backend.db.getAsJsonArray("home_modules").remove(module("gonggao"));
        refresh();
        assertEquals(18, modules().getChildCount());
        assertEquals(null, a.findViewById(R.id.tv_gonggao));
        // A qiang default of "big" must give HpRushBuyLargeAdapter, and "small" must give
        // HpRushBuyListAdapter.
        for (String style : new String[]{"big", "small"}) {
            module("qiang").addProperty("default", style);
            refresh();
            String adapter = ((RecyclerView) a.findViewById(R.id.rvRushBuy)).getAdapter().getClass().getSimpleName();
            assertEquals(style.equals("big") ? "HpRushBuyLargeAdapter" : "HpRushBuyListAdapter", adapter);
        }
    }

    @Test
    public void aFixAndAPickedAddressSetTheLocation() throws Exception {
        open();
        // The picked address and its latitude land in the static Api fields.
        assertEquals("天鹅湖万达广场", Api.address);
        assertEquals(31.8206, Api.LAT, 1e-6);
        // A later GPS fix overrides the picked coordinates.
        fix(31.85, 117.25);
        assertEquals(31.85, Api.LAT, 1e-6);
        assertEquals(117.25, Api.LON, 1e-6);
        // Clicking the address starts the picker again, and pick consumes that request.
        a.findViewById(R.id.tv_address).performClick();
        pick("合肥南站", 31.79, 117.29);
        assertTrue(TestSupport.await(() -> "合肥南站".equals(Api.address)));
        assertEquals(117.29, Api.LON, 1e-6);
        assertEquals("合肥南站", text(R.id.tv_address));
        // A POI search that fails with a network exception and a null result resets the address
        // text to "正在定位...".
        home.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
        assertEquals("正在定位...", text(R.id.tv_address));
    }

    @Test
    public void theSearchBarInEachStyleOpensItsSearch() throws Exception {
        open();
        a.findViewById(R.id.rl_search_box).performClick();
        assertEquals("com.dorronor.waimai.activity.NewSearchActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each row holds a header default, its so value, and the id name of the view to click;
        // both styles must open MallSearchActivity.
        String[][] styles = {{"short_so", "mall", "rl_search_bar"}, {"have_weather", "life", "rl_search_box"}};
        for (String[] style : styles) {
            module("header").addProperty("default", style[0]);
            module("header").addProperty("so", style[1]);
            refresh();
            // The id is looked up by name at run time because each header style uses a different
            // view.
            a.findViewById(a.getResources().getIdentifier(style[2], "id", a.getPackageName())).performClick();
            assertEquals("com.dorronor.mall.activity.MallSearchActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // These texts come from the last style applied, have_weather.
        assertEquals("26℃", text(R.id.tv_degree));
        assertEquals("搜索商家、商品", text(R.id.tv_search));
    }

    @Test
    public void theShortSearchBarShrinksWithTheScrollAndComesBackAtTheTop() throws Exception {
        open();
        module("header").addProperty("default", "short_so");
        refresh();
        View bar = a.findViewById(R.id.rl_search_bar);
        int full = bar.getWidth();
        NestedScrollView page = a.findViewById(R.id.nsvMain);
        // The test scrolls by a quarter of the toolbar height, a point partway through the shrink.
        int quarter = a.findViewById(R.id.toolBarLayout).getHeight() / 4;
        page.scrollTo(0, quarter);
        TestSupport.settle();
        int shrunk = bar.getWidth();
        assertTrue(shrunk < full);
        // Going one pixel further and back to the same offset must give the same width, so the
        // width depends only on the scroll offset.
        page.scrollTo(0, quarter + 1);
        TestSupport.settle();
        page.scrollTo(0, quarter);
        TestSupport.settle();
        assertEquals(shrunk, bar.getWidth());
        // Back at the top, the bar returns to its full width.
        page.scrollTo(0, 0);
        TestSupport.settle();
        assertEquals(full, bar.getWidth());
    }

    @Test
    public void thePrivacyNoticeComesBackUntilAccepted() throws Exception {
        open();
        // With the privacy flag not yet stored, a fix brings up the notice, whose text comes from
        // the backend policy.
        fix(31.82, 117.22);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PrivacyProtocolDialog);
        assertTrue(((TextView) notice.findViewById(R.id.tv_content)).getText().toString().startsWith("我们会依据《隐私政策》"));
        notice.findViewById(R.id.tv_disagree).performClick();
        // Without privacy_policy in the db, the next notice falls back to the
        // default_privacy_protocol_content string.
        Backend.db.remove("privacy_policy");
        fix(31.82, 117.22);
        Dialog again = ShadowDialog.getLatestDialog();
        // Disagreeing does not stop the notice; a new dialog appears on the next fix.
        assertNotSame(notice, again);
        assertEquals(a.getString(R.string.default_privacy_protocol_content), ((TextView) again.findViewById(R.id.tv_content)).getText().toString());
        again.findViewById(R.id.tv_agree).performClick();
        // Agreeing stores showPrivacyProtocol as false in Hawk, after which a fix shows no new
        // dialog.
        assertFalse(Hawk.get("showPrivacyProtocol", true));
        fix(31.82, 117.22);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLoggedInMemberGetsTheNewMemberRedPacketsOnce() throws Exception {
        // Turning the privacy notice off first means the latest dialog reflects only the red
        // packet logic.
        Hawk.put("showPrivacyProtocol", false);
        open();
        fix(31.82, 117.22);
        Dialog none = ShadowDialog.getLatestDialog();
        // Before login, a fix must not bring up the red packet dialog.
        assertFalse(none instanceof RedPacketDialog);
        TestSupport.login("13800138000");
        fix(31.82, 117.22);
        Dialog packets = ShadowDialog.getLatestDialog();
        assertTrue(packets instanceof RedPacketDialog);
        // The backend offers two packets, one child each in ll_items.
        assertEquals(2, ((LinearLayout) packets.findViewById(R.id.ll_items)).getChildCount());
        packets.findViewById(R.id.tv_ok).performClick();
        fix(31.82, 117.22);
        // After tv_ok, another fix shows no new dialog.
        assertSame(packets, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theOrderBarrageRollsAndStopsWithThePage() throws Exception {
        open();
        // The first barrage entry shows a masked name "李** "; ten seconds later the next entry
        // "张** " is shown.
        assertTrue(TestSupport.await(() -> text(R.id.tvBarrage).startsWith("李** ")));
        assertTrue(text(R.id.tvBarrage).endsWith("下了单›"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(R.id.tvBarrage).startsWith("张** "));
        JsonObject order = new JsonObject();
        order.addProperty("nickname", "王五");
        order.addProperty("face", "");
        // The dateline is in Unix seconds, 120 seconds in the past, which the barrage shows as
        // "2分钟前" after the masked name "王**".
        order.addProperty("dateline", System.currentTimeMillis() / 1000 - 120);
        Backend.db.getAsJsonArray("home_barrages").add(order);
        // mBarrageTimer is private, so it is read by reflection to fire and inspect it.
        Field f = NewHomeFragment.class.getDeclaredField("mBarrageTimer");
        f.setAccessible(true);
        CountDownTimer timer = (CountDownTimer) f.get(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // invokeFinish runs the timer's onFinish at once; after that the text must show the newly
        // added order.
        shadowOf(timer).invokeFinish();
        assertTrue(TestSupport.await(() -> text(R.id.tvBarrage).equals("王** 2分钟前下了单›")));
        // The timer stays live while the page runs, and destroying the activity must cancel it.
        assertFalse(shadowOf(timer).isCancelled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(timer).isCancelled());
    }

    @Test
    public void aModuleReplyThatComesAfterThePageWentIsDropped() throws Exception {
        open();
        List<Throwable> errors = new ArrayList<>();
        // The global RxJava error handler collects errors that arrive with no subscriber. The
        // finally block resets it so other tests keep the default handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The reload is started and the fragment is removed at once with commitNow, so the
            // reply arrives after the page is gone.
            home.refreshData();
            a.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
            TestSupport.settle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // An empty list means the late reply raised no undeliverable error.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void theCartButtonCountsTheLocalCartAndOpensIt() throws Exception {
        // The same burger is saved twice into cart "-1" before the app starts, so the button opens
        // with a count of 2.
        Goods burger = new Goods();
        burger.shop_id = "1";
        burger.product_id = "101:0";
        burger.price = "15";
        SaveCommodityUtils.addCommodity(burger, "", "招牌汉堡", "-1");
        SaveCommodityUtils.addCommodity(burger, "", "招牌汉堡", "-1");
        open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fb_shop_car).getVisibility());
        assertTrue(TestSupport.await(() -> "2".equals(text(R.id.tv_commodity_count))));
        SaveCommodityUtils.addCommodity(burger, "", "招牌汉堡", "-1");
        // The third item shows only after the REFRESH_SHOPITEM event, taking the count to 3.
        EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
        assertTrue(TestSupport.await(() -> "3".equals(text(R.id.tv_commodity_count))));
        a.findViewById(R.id.fb_shop_car).performClick();
        assertEquals("com.dorronor.waimai.activity.ShopCartActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachModulesItemOpensItsScreen() throws Exception {
        open();
        // Rush-buy row 0 opens QiangGouGoodsDetailActivity for product "1".
        Intent goods = clickRow(R.id.rvRushBuy, 0);
        assertEquals("com.dorronor.mall.activity.QiangGouGoodsDetailActivity", goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("productId"));
        assertEquals("com.dorronor.mall.activity.PintuanGoodsDetailsActivity", clickRow(R.id.rvGroupBuy, 0).getComponent().getClassName());
        assertEquals("com.dorronor.mall.activity.BargainGoodsDetailsActivity", clickRow(R.id.rvBargain, 0).getComponent().getClassName());
        assertEquals("4", clickRow(R.id.rvRecommend, 0).getStringExtra("productId"));
        // Row 1 of module 13's list carries TYPE "2", and module 12's tv_get carries TYPE "1".
        assertEquals("2", clickRow((RecyclerView) modules().getChildAt(13), 1).getStringExtra("TYPE"));
        modules().getChildAt(12).findViewById(R.id.tv_get).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("TYPE"));
        ((ViewGroup) a.findViewById(R.id.ll_hot_search)).getChildAt(1).performClick();
        assertEquals("奶茶", shadowOf(a).getNextStartedActivity().getStringExtra("keyword"));
        ((View) a.findViewById(R.id.rvRushBuy).getParent()).findViewById(R.id.ivTitle).performClick();
        assertEquals("rushToBuy", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        // links (JHRoute): banner page, category, notice, activity tile, coupon
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.lyBanner)).getChildAt(0)).getChildAt(0).performClick();
        // The first view of the banner's first page opens product "1".
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("productId"));
        // The category pager's first child is the RecyclerView of categories.
        RecyclerView cates = (RecyclerView) ((ViewGroup) a.findViewById(R.id.vpCategory)).getChildAt(0);
        assertEquals("com.dorronor.waimai.activity.NewBusinessListActivity", clickRow(cates, 0).getComponent().getClassName());
        a.findViewById(R.id.tv_gonggao).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("TYPE"));
        a.findViewById(R.id.iv_left).performClick();
        assertEquals("com.dorronor.mall.activity.PintuanGoodsDetailsActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Coupon row 1 carries TYPE "3".
        assertEquals("3", clickRow(R.id.rv_coupons, 1).getStringExtra("TYPE"));
    }

    @Test
    public void recommendedGoodsInAnActivityShowItsLabel() throws Exception {
        open();
        JsonArray ids = new JsonArray();
        ids.add("4");
        ids.add("1");
        // The list order "4" then "1" puts product 4 at row 0 and product 1, the first rush-buy
        // item, at row 1.
        module("tuijian").add("product_ids", ids);
        refresh();
        RecyclerView rv = a.findViewById(R.id.rvRecommend);
        // Only the product in an activity shows ivActivityLabel.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivActivityLabel).getVisibility());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivActivityLabel).getVisibility());
    }

    @Test
    public void anEmptyPageAFailedRequestAndAModuleWithoutItems() throws Exception {
        open();
        // Without product_ids, the rush-buy module's container is hidden.
        module("qiang").remove("product_ids");
        refresh();
        assertEquals(View.GONE, ((View) a.findViewById(R.id.rvRushBuy).getParent()).getVisibility());
        // With the backend stopped, the reload fails and the 19 modules already shown stay in
        // place.
        Backend.stop();
        ((SmartRefreshLayout) a.findViewById(R.id.srlMain)).autoRefresh();
        TestSupport.settle();
        assertEquals(19, modules().getChildCount());
        TestSupport.backend();
        // JsonObject.add replaces the existing home_modules with an empty array. The reload then
        // shows no modules, and the cart button is hidden.
        Backend.db.add("home_modules", new JsonArray());
        refresh();
        assertEquals(0, modules().getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.fb_shop_car).getVisibility());
    }
}

/*
 * Opens the mall screens (category index, search, shop home, shop list, activity list, yellow
 * page, micro page) in Robolectric and checks what they show and which activity a tap starts.
 * await polls for a text. tap clicks the text's nearest ancestor that has a listener. started
 * reduces the next started intent to a short string. pullUp scrolls a refresh layout's list to its
 * end and drags upward to trigger load-more. The backend is prepared before each test. Only the
 * coupon-claim test logs in, and one test points Api at another base URL so a page request fails,
 * then points it back.
 */
package com.dorronor.mall.activity;

import static com.dorronor.mall.activity.GoodsDetailActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.utils.HomeModuleHost;
import com.dorronor.waimai.R;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallScreensTest {
    static final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No login here; tests that need one log in themselves, and the login-redirect test relies
        // on there being none.
        TestSupport.backend();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component in the intent, so a bare new Intent() with extras opens
        // the given class.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    static View await(View root, String text) throws Exception {
        // Polls until the text is shown, failing with the text as message, then searches once more
        // to return the view.
        assertTrue(text, TestSupport.await(() -> find(root, text) != null));
        return find(root, text);
    }

    /** Taps the text's nearest view that takes taps. */
    static void tap(View root, String text) throws Exception {
        View v = await(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor has a listener, the loop ends at the root and the root is clicked.
        v.performClick();
        TestSupport.settle();
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Joins the simple class name, a space, productId and shopId; a missing extra concatenates
        // as "null", so "PintuanGoodsDetailsActivity 3null" means productId 3 and no shopId.
        return next.getComponent().getClassName().replace("com.dorronor.mall.activity.", "") + " " + next.getStringExtra("productId") + next.getStringExtra("shopId");
    }

    /** A pull up at the end of the refresh layout's list: its load-more. */
    static void pullUp(View layout) throws Exception {
        // Assumes the refresh layout's first child is its RecyclerView.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) layout).getChildAt(0);
        // Scrolls to the last item so the layout sees the list at its end; otherwise the drag
        // would only scroll the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.settle();
        long t = SystemClock.uptimeMillis();
        // Down at y 500, move to y 100, up: a 400-pixel upward drag over 20 ms, which the layout
        // reads as a pull up.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSupport.settle();
    }

    static int count(Activity a, int id) {
        // Counts adapter items, not laid-out rows, so rows off screen count too.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void goodsOfTheRoutedCategoryOpenTheirDetail() throws Exception {
        IndexActivity a = open(IndexActivity.class, IndexActivity.buildIntent(app, "2"));
        View root = a.getWindow().getDecorView();
        // The row text must match exactly, including the two spaces before the price.
        tap(root, "蓝牙耳机  ￥129.00");
        assertEquals("PintuanGoodsDetailsActivity 3null", started(a));
        tap(root, "生鲜水果");
        // Choosing another category tab replaces the listed goods.
        await(root, "红富士苹果  ￥19.90");
    }

    @Test
    public void searchShowsShopsWithTheKeywordLitAndTheirGoods() throws Exception {
        MallSearchActivity a = open(MallSearchActivity.class, MallSearchActivity.buildIntent(app, "果"));
        View root = a.getWindow().getDecorView();
        Spanned title = (Spanned) ((android.widget.TextView) await(root, "鲜果坊")).getText();
        // 鲜果坊 contains the keyword 果 once, and its title carries exactly one ForegroundColorSpan.
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        assertNotNull(await(root, "水果礼券"));
        // A shop whose name lacks the keyword is not listed.
        assertEquals(null, find(root, "数码小铺"));
        tap(root, "红富士苹果");
        assertEquals("QiangGouGoodsDetailActivity 1null", started(a));
    }

    @Test
    public void shopHomeClaimsACouponOnceAndPagesItsGoods() throws Exception {
        TestSupport.login("13800138000");
        MallShopHomeActivity a = open(MallShopHomeActivity.class, new Intent().putExtra("shopId", "1"));
        View root = a.getWindow().getDecorView();
        View coupon = await(root, "鲜果坊满减券");
        // The coupon's enabled state is read two levels above its text; it must be enabled before
        // claiming and becomes disabled after, so it can be claimed only once.
        assertTrue(((View) coupon.getParent().getParent()).isEnabled());
        tap(root, "鲜果坊满减券");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.await(() -> !((View) find(root, "鲜果坊满减券").getParent().getParent()).isEnabled()));
        // The first page shows 4 goods; one pull loads a fifth, and a further pull adds nothing.
        assertTrue(TestSupport.await(() -> a.findViewById(R.id.rvShopItems) != null && count(a, R.id.rvShopItems) == 4));
        pullUp(a.findViewById(R.id.srlMain));
        assertTrue(TestSupport.await(() -> count(a, R.id.rvShopItems) == 5));
        pullUp(a.findViewById(R.id.srlMain));
        assertEquals(5, count(a, R.id.rvShopItems));
    }

    @Test
    public void shopHomeGoodsPageThatFailedLoadsOnTheNextPull() throws Exception {
        MallShopHomeActivity a = open(MallShopHomeActivity.class, new Intent().putExtra("shopId", "1"));
        assertTrue(TestSupport.await(() -> a.findViewById(R.id.rvShopItems) != null && count(a, R.id.rvShopItems) == 4));
        View srl = a.findViewById(R.id.srlMain);
        Api.setBaseUrl("http://127.0.0.1:9/");
        pullUp(srl);
        // Restores the backend URL before the second pull so the retry can reach it.
        Api.setBaseUrl(Backend.url());
        // the list is still at its end: the same pull again, without scrolling
        HomeModuleHost.pullUp(srl);
        assertTrue(TestSupport.await(() -> count(a, R.id.rvShopItems) == 5));
    }

    @Test
    public void claimingACouponAsksForLoginFirst() throws Exception {
        MallShopHomeActivity a = open(MallShopHomeActivity.class, new Intent().putExtra("shopId", "1"));
        tap(a.getWindow().getDecorView(), "鲜果坊满减券");
        assertEquals("com.dorronor.common.activity.LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopListFollowsTheChosenCategory() throws Exception {
        // With cateId 2 only 数码小铺 is listed; choosing 生鲜水果 brings in 鲜果坊.
        MallShopListActivity a = open(MallShopListActivity.class, new Intent().putExtra("cateId", "2"));
        View root = a.getWindow().getDecorView();
        await(root, "数码小铺");
        assertEquals(null, find(root, "鲜果坊"));
        tap(root, "生鲜水果");
        await(root, "鲜果坊");
        tap(root, "鲜果坊");
        // A shop row opens YellowPageActivity with shopId 1 and no productId.
        assertEquals("YellowPageActivity null1", started(a));
    }

    @Test
    public void activityListPagesAndFilters() throws Exception {
        CommonActivityListActivity a = open(CommonActivityListActivity.class, CommonActivityListActivity.buildItent(app, "rushToBuy", null));
        View root = a.getWindow().getDecorView();
        await(root, "进口香蕉");
        // Two items fill the list; a pull then yields only the no-more-data toast.
        assertEquals(2, count(a, R.id.rvList));
        pullUp(a.findViewById(R.id.srlMain));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        tap(root, "筛选");
        // The filter opens a PopupWindow, taken from the application's shadow as the latest one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "电子券");
        tap(popup.getContentView(), "确定");
        assertFalse(popup.isShowing());
        // Confirming closes the popup, and the 电子券 filter leaves no items in this list.
        assertTrue(TestSupport.await(() -> count(a, R.id.rvList) == 0));
    }

    @Test
    public void yellowPageShowsTheShopModules() throws Exception {
        YellowPageActivity a = open(YellowPageActivity.class, new Intent().putExtra("shopId", "1"));
        View root = a.getWindow().getDecorView();
        for (String title : new String[]{"优惠券", "限时抢购", "砍价", "店铺推荐", "用户评价", "苹果很甜"}) await(root, title);
        // The 拼团 module is not shown for this shop.
        assertEquals(null, find(root, "拼团"));
        tap(root, "进店逛逛");
        assertEquals("MallShopHomeActivity null1", started(a));
        tap(root, "砂糖橘");
        assertEquals("BargainGoodsDetailsActivity 2null", started(a));
    }

    @Test
    public void microPageIsBuiltFromItsModules() throws Exception {
        // pageId 1 is built into goods modules, and the screen takes its title from the page.
        MallActivity a = open(MallActivity.class, new Intent().putExtra("pageId", "1"));
        View root = a.getWindow().getDecorView();
        for (String goods : new String[]{"红富士苹果", "进口香蕉", "蓝牙耳机", "充电宝"}) await(root, goods);
        assertEquals("鲜果节", a.getTitle().toString());
        // the banner that does not turn still shows its picture
        assertEquals(1, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.lyBanner)).getChildAt(0)).getChildCount());
        tap(root, "砂糖橘");
        assertEquals("BargainGoodsDetailsActivity 2null", started(a));
        // A second MallActivity with pageId 9 only shows a toast; the test keeps no reference to
        // it.
        open(MallActivity.class, new Intent().putExtra("pageId", "9"));
        assertTrue(TestSupport.await(() -> "页面不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}

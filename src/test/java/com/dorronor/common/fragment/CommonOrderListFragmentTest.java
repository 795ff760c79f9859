/*
 * Runs CommonOrderListFragment inside the main screen and alone in a bare AppCompatActivity,
 * against a backend restarted before each test with the seed member logged in. Rows are reached by
 * adapter position after scrolling, buttons by their exact label. The backend's stored orders are
 * edited directly to set up cases such as a refused cancel or a pay deadline about to end. Checks
 * cover paging, row buttons and reloads, the mall countdown, the empty list and expired login, the
 * order-type screen with its title popup, and the errand order tabs.
 */
package com.dorronor.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.OrderDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders tab: the seed member's takeaway, dine-in and errand orders, the order types, the errand tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class CommonOrderListFragmentTest {
    AppCompatActivity host;
    ActivityController<AppCompatActivity> controller;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Every test runs as this member except noOrdersShowsEmptyRow and expiredLoginOpensLogin,
        // which replace the token.
        TestSupport.login("13800138000");
    }

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper so none spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the fragment as a tab does and waits for its first page. */
    Fragment show(Fragment fragment, int listId) throws Exception {
        // The controller is kept so a test can recreate the activity.
        host = (controller = Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // More than one row tells a loaded page apart from the single empty row, so the wait also
        // waits for the first page.
        assertTrue(TestSupport.await(() -> (list = host.findViewById(listId)) != null && list.getAdapter().getItemCount() > 1));
        return fragment;
    }

    /** The shown row at position (scrolled to and laid out). */
    View row(int position) {
        list.scrollToPosition(position);
        // Idling 100 ms lets the scroll and layout happen; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; null when there is
     * none, which tests use to prove a button has gone.
     */
    static View labelled(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * kind is a prefix, so "waimai" reads the waimai_orders array.
     */
    static JsonObject stored(String kind, String id) {
        return Backend.find(Backend.db.getAsJsonArray(kind + "_orders"), "order_id", id);
    }

    @Test
    public void mixedListPagesAndOpensOrder() throws Exception {
        for (String p : new String[]{"http", "https"}) { // the map SDK's own requests stay local
            System.setProperty(p + ".proxyHost", "127.0.0.1");
            System.setProperty(p + ".proxyPort", "9");
        }
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = host.findViewById(R.id.appbar_bottom);
        // The bottom bar is built after start-up data arrives, so the test waits for its three
        // tabs before clicking one.
        assertTrue(TestSupport.await(() -> bar.getChildCount() == 3));
        bar.getChildAt(1).performClick(); // the orders tab
        assertTrue(TestSupport.await(() -> (list = host.findViewById(R.id.rv_orders)) != null && list.getAdapter().getItemCount() > 1));
        // The first page holds ten rows: row 0 an errand order, row 1 a takeaway order, row 9 a
        // dine-in order.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(1);
        assertEquals("等待支付", text(first, R.id.tv_order_status));
        assertEquals("鸡肉卷等3件商品", text(first, R.id.order_commodity));
        assertEquals("帮我买", text(row(0), R.id.stv_type));
        assertEquals("堂食：鸡肉卷等3件商品", text(row(9), R.id.order_commodity));
        // pull up at the end of the list: the next page
        row(9);
        View refresh = host.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 400 up to 200 within 60 ms; the second page then brings the count from 10
        // to 18, eight more rows.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(TestSupport.await(() -> list.getAdapter().getItemCount() == 18));
        // Row 1 is still order 1001 after paging, and its click opens the detail screen with that
        // id.
        row(1).findViewById(R.id.all_rlay).performClick();
        assertEquals("1001", shadowOf(host).getNextStartedActivity().getStringExtra(OrderDetailsActivity.ORDER_ID));
    }

    @Test
    public void rowButtonCallsBackendAndReloads() throws Exception {
        show(new CommonOrderListFragment(), R.id.rv_orders);
        // After a successful urge the list reloads, and row 6 loses the button and shows the new
        // status.
        labelled(row(6), "催单").performClick();
        assertTrue(TestSupport.await(() -> "催单成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.await(() -> labelled(row(6), "催单") == null));
        assertEquals("骑手配送中", text(row(6), R.id.tv_order_status));
    }

    @Test
    public void mallRowShowsGoodsAndButtonsByConfig() throws Exception {
        show(new CommonOrderListFragment(), R.id.rv_orders);
        View mall = row(2);
        // Row 2 is the mall order; its bottom buttons come in config order, cancel first and pay
        // second.
        assertEquals("砂糖橘", text(mall, R.id.tv_goods_desc));
        assertEquals("3斤/实物", text(mall, R.id.tv_goods_category));
        assertEquals("需付款：", text(mall, R.id.tv_pay_tag));
        ViewGroup buttons = mall.findViewById(R.id.ll_bottom_container);
        assertEquals(2, buttons.getChildCount());
        assertEquals("取消订单", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(1).performClick();
        // The pay button opens a screen with extra "ORDER_ID" 5004.
        assertEquals("5004", shadowOf(host).getNextStartedActivity().getStringExtra("ORDER_ID"));
        buttons.getChildAt(0).performClick();
        // Confirming the tip dialog cancels; the reloaded row shows cancelled and its first button
        // becomes delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive).performClick();
        assertTrue(TestSupport.await(() -> text(row(2), R.id.tv_order_status).equals("已取消")));
        assertEquals("删除订单", ((TextView) ((ViewGroup) row(2).findViewById(R.id.ll_bottom_container)).getChildAt(0)).getText().toString());
    }

    /**
     * Waits for the pay button to show m:ss and returns seconds, e.g. "14:05" gives 14 * 60 + 5 =
     * 845.
     */
    static int countdownSeconds(View row) throws Exception {
        TextView pay = (TextView) ((ViewGroup) row.findViewById(R.id.ll_bottom_container)).getChildAt(1);
        assertTrue(TestSupport.await(() -> pay.getText().toString().matches("\\d+:\\d\\d")));
        String[] time = pay.getText().toString().split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void mallPayCountdownGoesOnWhenRowIsBoundAgain() throws Exception {
        show(new CommonOrderListFragment(), R.id.rv_orders);
        int first = countdownSeconds(row(2));
        // Three real seconds pass before the rebind; the shown time must be at least 2 s lower, so
        // rebinding continues the countdown instead of starting it over, with 1 s allowed for
        // display rounding.
        Thread.sleep(3000);
        list.getAdapter().notifyItemChanged(2);
        assertTrue(countdownSeconds(row(2)) <= first - 2);
    }

    @Test
    public void failedActionShowsServerMessage() throws Exception {
        show(new CommonOrderListFragment(), R.id.rv_orders);
        // Status "1" makes the backend refuse the cancel, and the toast must show the server's
        // message as sent.
        stored("waimai", "1001").addProperty("order_status", "1");
        labelled(row(1), "取消订单").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive).performClick();
        assertTrue(TestSupport.await(() -> "商家已接单，不能取消".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void payCountdownEndCancelsOrder() throws Exception {
        // The dateline, in unix seconds, is set 15 minutes minus 30 s ago, leaving 30 s of a
        // 15-minute pay window; idling 40 s below lets it run out.
        stored("waimai", "1001").addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000 - 15 * 60 + 30));
        show(new CommonOrderListFragment(), R.id.rv_orders);
        assertTrue(row(2).findViewById(R.id.countdown) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // When the countdown ends, the app cancels the order, so the backend status becomes "-1"
        // and the row shows the cancelled status.
        assertTrue(TestSupport.await(() -> "-1".equals(stored("waimai", "1001").get("order_status").getAsString())));
        assertTrue(TestSupport.await(() -> text(row(2), R.id.tv_order_status).equals("订单已取消")));
    }

    @Test
    public void noOrdersShowsEmptyRow() throws Exception {
        // A second member with no orders; logged in as it, the list holds only the empty row.
        JsonObject other = new JsonObject();
        other.addProperty("uid", "2");
        other.addProperty("phone", "13900000000");
        other.addProperty("money", "0.00");
        Backend.db.getAsJsonArray("members").add(other);
        TestSupport.login("13900000000");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommonOrderListFragment()).commitNow();
        // settle is used instead of show(), because show() waits for more than one row and this
        // list only ever holds one.
        TestSupport.settle();
        list = host.findViewById(R.id.rv_orders);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("暂无订单", ((TextView) row(0)).getText().toString());
    }

    @Test
    public void expiredLoginOpensLogin() throws Exception {
        // The backend does not know this token, so the fragment must open LoginActivity and clear
        // the token.
        Api.TOKEN = "expired";
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommonOrderListFragment()).commitNow();
        assertTrue(TestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        assertEquals("com.dorronor.common.activity.LoginActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Api.TOKEN);
    }

    /** Opens the order-type screen from a row's header and picks a type from the title popup. */
    Fragment pickOrderType(int position, String type) throws Exception {
        show(new CommonOrderListFragment(), R.id.rv_orders);
        row(1).findViewById(R.id.v_bg).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.fl_order_type).getVisibility());
        TextView title = host.findViewById(R.id.tvTitle);
        assertEquals("外卖订单", title.getText().toString());
        title.performClick();
        RecyclerView types = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        // Measuring and laying out the popup list by hand gives it view holders, so
        // findViewHolderForAdapterPosition can find the one to click.
        types.measure(0, 0);
        types.layout(0, 0, 300, 500);
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(type, title.getText().toString());
        // The tab fragment's first child is the types screen, which holds one child fragment per
        // type tagged by its title; only the picked one may be visible.
        Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
        Fragment typesScreen = tab.getChildFragmentManager().getFragments().get(0);
        for (String other : new String[]{"外卖订单", "商城订单", "跑腿订单"})
            assertEquals(other.equals(type), typesScreen.getChildFragmentManager().findFragmentByTag(other).isVisible());
        return typesScreen.getChildFragmentManager().findFragmentByTag(type);
    }

    @Test
    public void rowHeaderOpensOrderTypesThatSwitch() throws Exception {
        pickOrderType(2, "跑腿订单");
        ((ViewGroup) host.findViewById(R.id.fl_order_type)).getChildAt(1).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.fl_order_type).getVisibility());
    }

    @Test
    public void orderTypesKeepOneSetOfScreensWhenRecreated() throws Exception {
        pickOrderType(1, "商城订单");
        // After recreation the restored type screens must not be added a second time: exactly
        // three remain, with the mall one still visible.
        controller.recreate();
        host = controller.get();
        Fragment typesScreen = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        assertEquals(3, typesScreen.getChildFragmentManager().getFragments().size());
        for (String other : new String[]{"外卖订单", "商城订单", "跑腿订单"})
            assertEquals(other.equals("商城订单"), typesScreen.getChildFragmentManager().findFragmentByTag(other).isVisible());
    }

    @Test
    public void mallOrdersInSixTabs() throws Exception {
        View mall = pickOrderType(1, "商城订单").requireView();
        ViewPager pages = mall.findViewById(R.id.vpPages);
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(6, ((com.flyco.tablayout.SlidingTabLayout) mall.findViewById(R.id.stlTabs)).getTabCount());
        // Selecting page 1 must load its list, which the wait checks in 100 ms steps until it
        // holds two rows.
        pages.setCurrentItem(1);
        assertTrue(TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // instantiateItem returns the page fragment already made for position 1, so its list
            // can be read.
            RecyclerView toPay = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).requireView().findViewById(R.id.rv_orders);
            return toPay.getAdapter().getItemCount() == 2;
        }));
    }

    @Test
    public void errandTabsListRowsAndCancel() throws Exception {
        // The errand row click opens this link from Hawk with ?order_id= and the order id
        // appended.
        Hawk.put("runOrderLink", "http://127.0.0.1/paotui/order/index");
        show(new Run_OrderFragment(), R.id.content_view);
        assertEquals(4, ((TabLayout) host.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(4, ((ViewPager) host.findViewById(R.id.vp_order)).getAdapter().getCount());
        // The first tab's list holds five errand orders.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("待支付", text(first, R.id.tv_order_msg));
        assertEquals("立即支付", text(first, R.id.tv_pay));
        RecyclerView steps = first.findViewById(R.id.rv_status);
        // The status step list marks only reached steps as selected: for a to-pay order, step 0 is
        // selected and step 1 is not.
        assertTrue(((ImageView) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_status)).isSelected());
        assertFalse(((ImageView) steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_status)).isSelected());
        first.findViewById(R.id.ll_order).performClick();
        assertEquals("http://127.0.0.1/paotui/order/index?order_id=3001", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        labelled(first, "取消订单").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive).performClick();
        // After the cancel, row 0 shows the cancelled message and an order-again button, and hides
        // the pay button.
        assertTrue(TestSupport.await(() -> "已取消".equals(text(row(0), R.id.tv_order_msg))));
        assertEquals("再来一单", text(row(0), R.id.tv_one));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_pay).getVisibility());
    }
}

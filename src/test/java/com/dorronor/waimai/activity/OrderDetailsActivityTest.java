/*
 * Runs OrderDetailsActivity on the seed member's takeaway orders in the test backend and drives it
 * through its status text, buttons, dialogs and the screens it starts. open builds the activity
 * for an order id and waits until the status text is filled. button and hasButton find order
 * buttons by label in ll_btn_container. stored reaches into the backend's waimai_orders, so a test
 * can change an order before or between loads. Every helper reads the activity from controller,
 * which holds the last one built, and next takes the latest started Intent from its shadow.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.ComplainDialog;
import com.dorronor.waimai.dialog.OrderHongBaoDialog;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The takeaway order screen on the stand-in's orders of the seed member. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class OrderDetailsActivityTest {
    /**
     * Set by open, or directly in errorViewRetries. Reopening replaces it, so helpers always act
     * on the latest screen.
     */
    private ActivityController<OrderDetailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.login("13800138000");
        // The map SDK's own requests (location, device id) go to a closed local port, not out.
        for (String p : new String[]{"http", "https"}) {
            System.setProperty(p + ".proxyHost", "127.0.0.1");
            System.setProperty(p + ".proxyPort", "9");
        }
    }

    /** ButterKnife's click debounce is re-enabled by a main-looper post: let it run before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject stored(String id) {
        // Tests add properties to this order and expect the next load of the screen to reflect
        // them.
        return Backend.find(Backend.db.getAsJsonArray("waimai_orders"), "order_id", id);
    }

    private OrderDetailsActivity open(String id) throws Exception {
        controller = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra(OrderDetailsActivity.ORDER_ID, id)).setup();
        // An empty status means the order has not loaded yet. Waiting on it lets every check after
        // open see loaded data.
        assertTrue(TestSupport.await(() -> status().length() > 0));
        return controller.get();
    }

    private String status() {
        return ((TextView) controller.get().findViewById(R.id.tv_order_status)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /** Taps the order button with this text (it must be there). */
    private void button(String label) {
        // Only TextView children are compared, and the first match is clicked. A missing label
        // fails the test with an AssertionError that names it.
        LinearLayout bar = controller.get().findViewById(R.id.ll_btn_container);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View b = bar.getChildAt(i);
            if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private boolean hasButton(String label) {
        // Any exception while looking, such as a missing bar, counts as no button.
        try {
            LinearLayout bar = controller.get().findViewById(R.id.ll_btn_container);
            for (int i = 0; i < bar.getChildCount(); i++)
                if (bar.getChildAt(i) instanceof TextView && label.equals(((TextView) bar.getChildAt(i)).getText().toString())) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    private void confirmTip() {
        // Presses the positive button of the latest tip dialog to confirm the action it asks
        // about.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive).performClick();
    }

    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void showsOrderWithRiderFeesAndRedPacketOnce() throws Exception {
        open("1002");
        assertEquals("骑手配送中", status());
        assertEquals("预计12:30送达", text(R.id.tv_estimated_delivery_time));
        assertEquals("汉堡小站", text(R.id.tv_shop_name));
        assertEquals("王骑手", text(R.id.tv_staff_name));
        assertEquals("¥4", text(R.id.tv_youhui));
        assertEquals("¥25.5", text(R.id.tv_total_price));
        LinearLayout products = controller.get().findViewById(R.id.ll_allcomm);
        assertEquals("特价鸡翅", ((TextView) products.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, products.getChildAt(0).findViewById(R.id.tv_original_price).getVisibility());
        // Order 1002 carries one discount line.
        assertEquals(1, ((android.widget.ListView) controller.get().findViewById(R.id.youhui)).getAdapter().getCount());
        // The first opening of 1002 pops the red-packet dialog. After ShadowDialog.reset, a second
        // opening shows no dialog, so the dialog appears only once per order.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OrderHongBaoDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hongbao_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.dorronor.waimai.dialog.ShareDialog);
        ShadowDialog.reset();
        open("1002");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void basketsAreGroupedAndResumeReloads() throws Exception {
        open("1003");
        LinearLayout products = controller.get().findViewById(R.id.ll_allcomm);
        assertEquals(2, products.getChildCount());
        assertEquals("2号篮子", ((TextView) products.getChildAt(1).findViewById(R.id.tv_basket_name)).getText().toString());
        // Order 1003 is moved to status 4 in the backend. A pause then resume must reload the
        // order and show 订单已完成.
        stored("1003").addProperty("order_status", "4");
        controller.pause().resume();
        assertTrue(TestSupport.await(() -> status().equals("订单已完成")));
    }

    @Test
    public void errorViewRetries() throws Exception {
        // With the backend stopped the load fails and the status stays empty. After the backend
        // restarts and the member logs in again, the last child of the multiple-status view is
        // clicked to retry the load.
        Backend.stop();
        controller = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra(OrderDetailsActivity.ORDER_ID, "1002")).setup();
        TestSupport.settle();
        assertTrue(status().isEmpty());
        TestSupport.backend();
        TestSupport.login("13800138000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup statusView = controller.get().findViewById(R.id.multiplestatusview);
        statusView.getChildAt(statusView.getChildCount() - 1).performClick();
        assertTrue(TestSupport.await(() -> status().equals("骑手配送中")));
    }

    @Test
    public void cancelAsksThenReloads() throws Exception {
        open("1001");
        button("取消订单");
        confirmTip();
        assertTrue(TestSupport.await(() -> status().equals("订单已取消")));
        assertTrue(hasButton("再来一单"));
    }

    @Test
    public void payCountdownEndCancelsOrder() throws Exception {
        // Sets the dateline so 30 seconds remain of a 15-minute payment window: now minus 900 plus
        // 30 seconds. Idling the looper 40 seconds runs the countdown past zero, which must cancel
        // the order.
        stored("1001").addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000 - 15 * 60 + 30));
        open("1001");
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.order_description).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(TestSupport.await(() -> status().equals("订单已取消")));
    }

    @Test
    public void actionErrorShowsServerMessage() throws Exception {
        open("1001");
        // Changed after the order is shown, so the screen still offers 取消订单 but the backend
        // refuses it. The refusal appears as a toast and the status stays 等待支付.
        stored("1001").addProperty("order_status", "1");
        button("取消订单");
        confirmTip();
        assertTrue(TestSupport.await(() -> "商家已接单，不能取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("等待支付", status());
    }

    @Test
    public void remindOnceThenKefuAndConfirm() throws Exception {
        open("1002");
        button("催单");
        // The remind button must disappear after one use.
        assertTrue(TestSupport.await(() -> !hasButton("催单")));
        assertEquals("催单成功", ShadowToast.getTextOfLatestToast());
        open("1006");
        button("申请客服介入");
        confirmTip();
        assertTrue(TestSupport.await(() -> !hasButton("申请客服介入")));
        open("1003");
        button("确认送达");
        confirmTip();
        assertTrue(TestSupport.await(() -> status().equals("订单已完成")));
    }

    @Test
    public void refundAfterReasonScreen() throws Exception {
        open("1002");
        button("申请退款");
        // The refund button opens the reason screen. Submitting with no reason only shows a toast,
        // and the activity result is checked after a reason is typed.
        Intent ask = next();
        assertEquals(ApplyForRefundActivity.class.getName(), ask.getComponent().getClassName());
        ApplyForRefundActivity reasons = Robolectric.buildActivity(ApplyForRefundActivity.class, ask).setup().get();
        reasons.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
        ((TextView) reasons.findViewById(R.id.et_reason)).setText("送太慢");
        reasons.findViewById(R.id.tv_submit).performClick();
        // The reason screen's result Intent is then handed to the order screen through
        // receiveResult, which triggers the refund request.
        assertEquals(Activity.RESULT_OK, shadowOf(reasons).getResultCode());
        shadowOf(controller.get()).receiveResult(ask, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        assertTrue(TestSupport.await(() -> status().equals("退款处理中")));
        assertEquals("送太慢", stored("1002").get("reason").getAsString());
        button("退款进度");
        // The refund-progress button opens a page whose url ends with this order's refund path.
        assertTrue(next().getStringExtra("url").endsWith("waimai/order/refund?order_id=1002"));
    }

    @Test
    public void reviewReorderAndPayOpenTheirScreens() throws Exception {
        open("1005");
        button("查看评价");
        Intent see = next();
        assertEquals("11", see.getStringExtra("comment_id"));
        LookMerchantEvaluationActivity look = Robolectric.buildActivity(LookMerchantEvaluationActivity.class, see).setup().get();
        RecyclerView rv = look.findViewById(R.id.rv_comment);
        assertTrue(TestSupport.await(() -> rv.getAdapter().getItemCount() == 1));
        open("1004");
        button("去评论");
        // Waits for the start, since the review screen is expected to open only after an
        // asynchronous step. Its Intent carries the order's two products in a serializable model.
        assertTrue(TestSupport.await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        Intent write = next();
        MerchantEvaluationActivity.OrderInfoBean info = (MerchantEvaluationActivity.OrderInfoBean) write.getSerializableExtra("model");
        assertEquals(2, info.products.size());
        MerchantEvaluationActivity review = Robolectric.buildActivity(MerchantEvaluationActivity.class, write).setup().get();
        ((RatingBar) review.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) review.findViewById(R.id.et_content)).setText("好喝");
        review.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.await(review::isFinishing));
        // Submitting the review sets comment_status to 1, so reopening 1004 shows 查看评价.
        assertEquals("1", stored("1004").get("comment_status").getAsString());
        open("1004");
        assertTrue(hasButton("查看评价"));
        button("再来一单");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, next()).setup().get();
        // Reordering opens ShopActivity, and its cart count is expected to reach 2.
        assertTrue(TestSupport.await(() -> "2".equals(((TextView) shop.findViewById(R.id.tv_cart_count)).getText().toString())));
        open("1001");
        button("去支付");
        Intent pay = next();
        // The pay Intent carries order id 1001 and amount 30.0, and the order screen finishes
        // after starting it.
        assertEquals("1001", pay.getStringExtra(ToPayNewActivity.ORDER_ID));
        assertEquals(30.0, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void iconsOpenCallSheetShopStatusPageAndComplaint() throws Exception {
        open("1002");
        controller.get().findViewById(R.id.iv_call).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet);
        // A second of main-looper time before each further tap lets the click debounce re-enable,
        // as the tearDown comment describes. Without it, the next click could be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().findViewById(R.id.tv_order_status).performClick();
        assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().findViewById(R.id.ll_shop_name).performClick();
        assertEquals("1", next().getStringExtra("TYPE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().findViewById(R.id.ll_staff_call).performClick();
        assertEquals("tel:13700000007", next().getData().toString());
        // A single tap with a null event opens the map at the rider's lat 31.825, checked to 1e-6.
        // ShopMapActivity must start without finishing itself.
        controller.get().onSingleTapUp(null);
        Intent map = next();
        assertEquals(31.825, map.getDoubleExtra("lat", 0), 1e-6);
        assertFalse(Robolectric.buildActivity(ShopMapActivity.class, map).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The complaint dialog's staff option opens ComplainActivity. Submitting text there stores
        // complaint_to as staff on order 1002.
        controller.get().findViewById(R.id.iv_complain).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComplainDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complain_staff).performClick();
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, next()).setup().get();
        ((EditText) complain.findViewById(R.id.et_content)).setText("态度差");
        complain.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.await(complain::isFinishing));
        assertEquals("staff", stored("1002").get("complaint_to").getAsString());
    }

    @Test
    public void aRiderWithoutAPositionYetGetsNoMarkerOrDistance() throws Exception {
        // Removing the rider's lat and lng makes the order arrive without a rider position.
        JsonObject staff = stored("1002").getAsJsonObject("staff");
        staff.remove("lat");
        staff.remove("lng");
        open("1002");
        assertEquals("骑手配送中", status());
        assertEquals("汉堡小站", text(R.id.tv_shop_name));
        // no rider marker, so no distance text (it read 距商店还有0m)
        java.lang.reflect.Field distance = OrderDetailsActivity.class.getDeclaredField("markerDescStr");
        distance.setAccessible(true);
        assertEquals(null, distance.get(controller.get()));
        controller.get().onSingleTapUp(null);
        // Without a rider position, a tap on the map starts nothing.
        assertEquals(null, next());
    }

    @Test
    public void pickupCodeShowsCodeAndQr() throws Exception {
        open("1008");
        assertEquals("待自提", status());
        controller.get().findViewById(R.id.iv_saoma).performClick();
        // The pickup-code icon opens a popup showing code 886621 and a QR drawable. A self-pickup
        // order offers no remind button.
        View popup = shadowOf(controller.get().getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("886621", ((TextView) popup.findViewById(R.id.ZiTiMaTitle_tv)).getText().toString());
        assertNotNull(((ImageView) popup.findViewById(R.id.ZiTiMaTitle_Iv)).getDrawable());
        assertFalse(hasButton("催单"));
    }
}

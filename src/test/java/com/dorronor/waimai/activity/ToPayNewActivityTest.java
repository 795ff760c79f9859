/*
 * Exercises the takeaway payment screen for order "1001" at 30.0 against the test backend and the
 * `Payment` stub: balance only, balance topped up by Alipay, WeChat, friend pay, a blocked send
 * and an expired countdown. Each test logs in, resets `Payment`, opens the screen with a deadline
 * through `open`, taps views with `tap`, and then reads the member and order records straight from
 * `Backend.db`. `assertBackToOrder` checks the shared exit path: the order details screen is
 * started for the same order and this screen finishes.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import payment.Payment;

/** Paying a takeaway order: the intent OrderDetailsActivity's pay button builds. */
@RunWith(RobolectricTestRunner.class)
public class ToPayNewActivityTest {
    private ToPayNewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.login("13800138000");
        // Clears the recorded payment requests and the paid flag left by earlier tests.
        Payment.reset();
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper after each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject member() {
        return Backend.find(Backend.db.getAsJsonArray("members"), "uid", "1");
    }

    private static JsonObject order() {
        return OrderDetailsActivityTest.stored("1001");
    }

    private ToPayNewActivity open(long deadline) throws Exception {
        // The "countdownTime" extra is an absolute time in epoch milliseconds, not a duration.
        Intent intent = new Intent().putExtra(ToPayNewActivity.ORDER_ID, "1001").putExtra(ToPayNewActivity.MONEY, 30.0)
                .putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI).putExtra("countdownTime", deadline);
        activity = Robolectric.buildActivity(ToPayNewActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    private ToPayNewActivity open() throws Exception {
        // A deadline 600 000 ms ahead is ten minutes, so the timer already reads "9:" minutes when
        // checked.
        return open(System.currentTimeMillis() + 600_000);
    }

    private void tap(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    private void assertBackToOrder() {
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1001", back.getStringExtra(OrderDetailsActivity.ORDER_ID));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void balancePaysOrder() throws Exception {
        open();
        assertTrue(activity.findViewById(R.id.iv_money).isSelected());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().startsWith("支付剩余时间 9:"));
        tap(R.id.bt_confirm);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertBackToOrder();
        // A full balance payment leaves 70.00 of the member's money and marks the order paid, as
        // `pay_status` "1".
        assertEquals("70.00", member().get("money").getAsString());
        assertEquals("1", order().get("pay_status").getAsString());
    }

    @Test
    public void shortBalanceCombinesWithAlipayUntilPaid() throws Exception {
        member().addProperty("money", "10.00");
        open();
        // A balance of 10 against 30 selects both balance and Alipay: 10 comes from the balance
        // and the remaining 20 is charged to Alipay.
        assertTrue(activity.findViewById(R.id.iv_money).isSelected() && activity.findViewById(R.id.iv_ali).isSelected());
        assertEquals("优先抵扣余额¥10", ((TextView) activity.findViewById(R.id.tv_money_tip)).getText().toString());
        assertEquals("还需支付¥20", ((TextView) activity.findViewById(R.id.tv_ali_tip)).getText().toString());
        tap(R.id.bt_confirm);
        // The first confirm sends an Alipay request for just the 20.00 that is still owed and
        // leaves the screen open.
        assertEquals("out_trade_no=1001&total_amount=20.00", Payment.requests().get(0).order.get("signstr"));
        assertFalse(activity.isFinishing());
        Payment.setPaid(true);
        // A real second passes before the second confirm, after the stub has been marked paid.
        Thread.sleep(1000);
        tap(R.id.bt_confirm);
        assertBackToOrder();
    }

    @Test
    public void wechatAndFriendPayReturnToOrder() throws Exception {
        // The friend-pay row appears only when the "wxFriend" Hawk value is "1".
        Hawk.put("wxFriend", "1");
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clWechatFriend).getVisibility());
        tap(R.id.cl_wechat);
        assertTrue(activity.findViewById(R.id.iv_wechat).isSelected() && !activity.findViewById(R.id.iv_money).isSelected());
        Payment.setPaid(true);
        tap(R.id.bt_confirm);
        assertEquals("wxpay", Payment.requests().get(0).channel);
        assertBackToOrder();
        // A fresh screen is opened for friend pay, and `activity` now points to it.
        open();
        tap(R.id.clWechatFriend);
        tap(R.id.bt_confirm);
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(web.getStringExtra("url").endsWith("waimai/pay/friend?order_id=1001"));
        // Even a cancelled result from the friend-pay web page sends the user back to the order.
        shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertBackToOrder();
    }

    @Test
    public void nothingChosenSendsNothing() throws Exception {
        Api.TOKEN = "";
        open();
        int toasts = ShadowToast.shownToastCount();
        tap(R.id.bt_confirm);
        // The confirm tap shows no new toast and the order stays unpaid.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("0", order().get("pay_status").getAsString());
    }

    @Test
    public void timedOutCountdownBlocksPaying() throws Exception {
        // A deadline one second in the past shows "支付超时" at once and refuses payment with the same
        // toast.
        open(System.currentTimeMillis() - 1000);
        assertEquals("支付超时", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        tap(R.id.bt_confirm);
        assertEquals("支付超时", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order().get("pay_status").getAsString());
    }
}

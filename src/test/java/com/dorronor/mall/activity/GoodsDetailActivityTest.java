/*
 * Drives the three goods detail activity classes in Robolectric against the backend, with a user
 * logged in, and reads each screen only through the texts it shows. open builds an activity, runs
 * it through setup and waits until its goods field is filled. tap finds a view by its exact text,
 * walks up to the nearest ancestor that has a click listener, clicks it and settles. That lets
 * each test read as the sequence of texts a user taps. Checks cover view texts, enabled states,
 * the latest toast and the next started activity.
 */
package com.dorronor.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.TestSupport;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ToPayNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    /**
     * Application context that the tests pass to each activity's buildIntent.
     */
    static final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the backend prepared and the phone
        // number logged in.
        TestSupport.backend();
        TestSupport.login("13800138000");
    }

    static <T extends GoodsDetailActivity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, but the goods arrive later,
        // so the next line polls until the field is set and fails the test if it never is.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(TestSupport.await(() -> a.goods != null));
        return a;
    }

    /** The view showing exactly this text, or null. */
    static TextView find(View v, String text) {
        // Depth-first search in child order that returns the first match; the whole text must be
        // equal, so a view that only contains the text does not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static String text(GoodsDetailActivity a, int id) {
        // Assumes the id names a TextView, otherwise the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static TextView tap(GoodsDetailActivity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        // The text may only appear after a load or a picker opens, so this waits for it and names
        // the text in the failure message.
        assertTrue(text, TestSupport.await(() -> find(root, text) != null));
        TextView v = find(root, text);
        // The text view is often inside a row that owns the listener, so the loop climbs parents
        // until one has a listener; if none has one it stops at the root and clicks that.
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        // Lets the effects of the click (requests, toasts, started activities) finish before the
        // caller checks them.
        TestSupport.settle();
        // Returns the matched text view, not the clicked ancestor, so a caller can check its own
        // enabled state.
        return v;
    }

    @Test
    public void buyTheRushBuyGoodsInTheChosenSpec() throws Exception {
        QiangGouGoodsDetailActivity a = open(QiangGouGoodsDetailActivity.class, QiangGouGoodsDetailActivity.buildIntent(app, "1"));
        assertEquals("红富士苹果", text(a, R.id.tvTitle));
        assertEquals("￥19.90", text(a, R.id.tvPrice));
        tap(a, "立即购买");
        // The 10斤 spec shows as disabled, and tapping it must not enable it.
        assertFalse(tap(a, "10斤").isEnabled());
        tap(a, "5斤");
        tap(a, "+");
        tap(a, "+");
        // Two taps on + leave the count at 2 and raise the maximum-quantity toast, so 2 is the
        // most this goods allows here.
        assertEquals("2", text(a, R.id.tvCount));
        assertEquals("已达到可购买的最大数量", ShadowToast.getTextOfLatestToast());
        tap(a, "确定");
        // The amount due is 19.90 × 2 = 39.80, the same value the payment intent carries below.
        assertEquals("下单成功，应付￥39.80", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals("com.dorronor.waimai.activity.ToPayNewActivity", pay.getComponent().getClassName());
        assertEquals(39.80, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        // The stock text is updated after the order, so it is polled rather than read once.
        assertTrue(TestSupport.await(() -> text(a, R.id.tvStock).startsWith("库存8")));
    }

    @Test
    public void aSpecOutOfStockCannotBeChosen() throws Exception {
        PintuanGoodsDetailsActivity a = open(PintuanGoodsDetailsActivity.class, PintuanGoodsDetailsActivity.buildIntent(app, "3"));
        tap(a, "立即购买");
        // Before any colour is chosen, 降噪版 is already disabled; after 黑色 is chosen, 标准版 is enabled
        // and 降噪版 stays disabled.
        assertFalse(find(a.getWindow().getDecorView(), "降噪版").isEnabled());
        tap(a, "黑色");
        assertTrue(find(a.getWindow().getDecorView(), "标准版").isEnabled());
        assertFalse(find(a.getWindow().getDecorView(), "降噪版").isEnabled());
        tap(a, "确定");
        // Confirming with no spec chosen only shows a toast.
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBargainStartsForTheChosenAddress() throws Exception {
        BargainGoodsDetailsActivity a = open(BargainGoodsDetailsActivity.class, BargainGoodsDetailsActivity.buildIntent(app, "2"));
        tap(a, "发起砍价");
        tap(a, "合肥市包河区徽州大道8号公司前台");
        tap(a, "3斤");
        tap(a, "确定");
        assertEquals("砍价已发起，已砍掉4.53元", ShadowToast.getTextOfLatestToast());
        // After a successful start the picker panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.llPicker).getVisibility());
    }

    @Test
    public void collectAndRemindShowInTheReloadedDetail() throws Exception {
        QiangGouGoodsDetailActivity a = open(QiangGouGoodsDetailActivity.class, QiangGouGoodsDetailActivity.buildIntent(app, "5"));
        tap(a, "收藏");
        // The collect label changes only after the detail reloads, so it is polled.
        assertTrue(TestSupport.await(() -> "已收藏".equals(text(a, R.id.tvCollect))));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(a, "开抢提醒");
        assertTrue(TestSupport.await(() -> "已设置提醒".equals(text(a, R.id.tvRemind))));
    }
}

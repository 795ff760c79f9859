/*
 * Drives the shop screen through Robolectric against the test backend, checking the category bars,
 * adding and removing goods with stock limits, the spec dialog, discount tips, cart persistence,
 * reordering and carts kept per person. Each test opens the screen with `open`, which waits until
 * the goods list has laid out rows. After that, `row` locates a goods row by its shown name and
 * `tap` clicks a view inside it and settles. Cart state is read back through `SaveCommodityUtils`,
 * whose third argument selects whose cart. The single-person tests use "-1", and the multi-person
 * test uses person ids.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The class-wide qualifier gives a very tall screen so that most goods rows are laid out at once
 * and `row` can find them without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ShopActivityTest {
    /**
     * Held across calls so a test can pause, stop and destroy the screen and then open a fresh
     * one.
     */
    private ActivityController<ShopActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from `TestSupport.backend()` rather than from
        // state left by an earlier test.
        TestSupport.backend();
    }

    private ShopActivity open(Intent intent) throws Exception {
        // `setup()` takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        ShopActivity activity = controller.get();
        // The screen counts as open only once `await` reports that the adapter holds more than one
        // item and more than one child view exists, so later lookups find real rows.
        assertTrue(TestSupport.await(() -> products(activity).getAdapter().getItemCount() > 1 && products(activity).getChildCount() > 1));
        return activity;
    }

    private ShopActivity open(String shopId) throws Exception {
        // Opens a plain shop screen whose only extra is the shop id.
        return open(new Intent().putExtra(ShopActivity.SHOP_ID, shopId));
    }

    static RecyclerView products(ShopActivity a) {
        return a.findViewById(R.id.rv_products);
    }

    /** The shown row of the goods with this name. */
    static View row(ShopActivity a, String name) {
        // Only the rows currently attached to the RecyclerView are searched. A name scrolled out
        // of view gives null, and `tap` on it then fails with a NullPointerException.
        RecyclerView rv = products(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_product_name);
            // `contentEquals` compares against the TextView's CharSequence without converting it
            // to a String first.
            if (tv != null && name.contentEquals(tv.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void tap(ShopActivity a, String name, int id) throws Exception {
        // Settling after the click lets the count, the cart bar and the storage catch up before
        // the test asserts anything.
        row(a, name).findViewById(id).performClick();
        TestSupport.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void goodsByCategoryWithTheBarsInStep() throws Exception {
        ShopActivity a = open("1");
        assertEquals("汉堡小站", text(a.getWindow().getDecorView(), R.id.tv_shop_title));
        assertEquals("满30减5, 满50减10", text(a.getWindow().getDecorView(), R.id.tv_activities));
        RecyclerView rv = products(a);
        // the goods rest below the shop's offers (HeadBehavior)
        assertEquals(a.findViewById(R.id.cl_activities).getBottom(), ((View) rv.getParent()).getTop());
        assertEquals(8, rv.getAdapter().getItemCount());
        // scrolling the list to the main dishes selects them in both bars
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(3, 0);
        TestSupport.settle();
        assertEquals("主食", text(rv.getLayoutManager().findViewByPosition(3), R.id.tv_cate_title));
        RecyclerView bar = a.findViewById(R.id.rv_sub_category);
        // The second entry of the sub-category bar and the second chip of the flow layout must
        // both follow the scroll. A selected chip also stops being clickable.
        assertTrue(bar.getLayoutManager().findViewByPosition(1).isSelected());
        TagFlowLayout tags = a.findViewById(R.id.tfl_category);
        assertTrue(tags.getChildAt(1).isSelected() && !tags.getChildAt(1).isClickable());
        // the price sort of the main dishes puts the cheaper first
        rv.getLayoutManager().findViewByPosition(3).findViewById(R.id.tv_price_sort).performClick();
        TestSupport.settle();
        // After the price sort, position 4, the first goods row under the header, holds "薯条".
        assertEquals("薯条", text(rv.getLayoutManager().findViewByPosition(4), R.id.tv_product_name));
        // a tag picked in the expanded bar selects its chip
        a.findViewById(R.id.tv_expand).performClick();
        // Tapping chip 2 in the expanded bar must select bar entry 2 too and then collapse the
        // chip layout.
        tags.getChildAt(2).performClick();
        TestSupport.settle();
        assertTrue(bar.getLayoutManager().findViewByPosition(2).isSelected() && tags.getChildAt(2).isSelected());
        assertEquals(View.GONE, tags.getVisibility());
    }

    @Test
    public void addStopsAtTheStockAndMinusOfTheLastItemRemovesIt() throws Exception {
        ShopActivity a = open("1");
        // Four taps against a stock of three. The fourth is refused with the "库存不足" toast, and the
        // count stays at "3".
        for (int i = 0; i < 4; i++) tap(a, "特价鸡翅", R.id.tv_add);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(row(a, "特价鸡翅"), R.id.tv_count));
        assertEquals(View.VISIBLE, row(a, "可乐").findViewById(R.id.tv_sold_out).getVisibility());
        tap(a, "薯条", R.id.tv_add);
        // One tap on "薯条" already shows a count of "2".
        assertEquals("2", text(row(a, "薯条"), R.id.tv_count));
        // The cart badge sums 3 wings and 2 fries, which gives 5.
        assertTrue(TestSupport.await(() -> "5".equals(text(a.getWindow().getDecorView(), R.id.tv_cart_count))));
        // A single minus takes "薯条" back to zero: the minus button hides and the stored count for
        // "104:0" is 0.
        tap(a, "薯条", R.id.tv_minus);
        assertEquals(View.GONE, row(a, "薯条").findViewById(R.id.tv_minus).getVisibility());
        assertEquals(0, SaveCommodityUtils.getGoodsNum("1", "104:0"));
    }

    @Test
    public void specDialogAddsEachSpecUpToItsStock() throws Exception {
        ShopActivity a = open("1");
        tap(a, "鸡肉卷", R.id.tv_specification);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView chip = (TextView) ((TagFlowLayout) dialog.findViewById(R.id.tfl_attr)).getChildAt(1);
        // The attribute chip must be wide enough for the "微辣" text plus its padding, so the label
        // is not clipped.
        assertTrue(chip.getWidth() >= chip.getPaint().measureText("微辣") + chip.getTotalPaddingLeft() + chip.getTotalPaddingRight());
        dialog.findViewById(R.id.tvAdd).performClick();
        // Idling the main looper runs the work queued by each dialog click before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        ((TagFlowLayout) dialog.findViewById(R.id.tfl_spec)).getChildAt(1).performClick();
        // Three adds after picking spec 1 run into its stock. The toast appears, the dialog count
        // stops at "2", and the stored entry "103:1" with name "鸡肉卷(小份)+不辣" holds 1.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.tvAdd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(dialog, R.id.tv_comm_count));
        assertEquals(1, SaveCommodityUtils.getCommodityCount("103:1", "鸡肉卷(小份)+不辣", "-1"));
        // The spec badge on the list row is checked only after settling, once the row reflects
        // what the dialog stored.
        TestSupport.settle();
        assertEquals("3", text(row(a, "鸡肉卷"), R.id.tv_spec_count));
    }

    @Test
    public void specDialogShownAgainAfterItsSpecWasClearedHasTheSpecSelected() throws Exception {
        ShopActivity a = open("1");
        tap(a, "鸡肉卷", R.id.tv_specification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((TagFlowLayout) root.findViewById(R.id.tfl_spec)).getChildAt(0).performClick();
        root.findViewById(R.id.iv_close).performClick();
        dialog.show();
        TestSupport.settle();
        // On the second showing a spec is selected again: the piece line is visible and, once an
        // attribute is picked, the add button is clickable.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_comm_pices).getVisibility());
        ((TagFlowLayout) root.findViewById(R.id.tfl_attr)).getChildAt(1).performClick();
        assertTrue(root.findViewById(R.id.tvAdd).isClickable());
    }

    @Test
    public void aDiscountTierCrossedShowsTheSavingAndTheNextTier() throws Exception {
        ShopActivity a = open("1");
        tap(a, "招牌汉堡", R.id.tv_add);
        tap(a, "薯条", R.id.tv_add);
        View root = a.getWindow().getDecorView();
        // "还差2元" to the 30 tier means the burger plus fries came to 28.
        assertTrue(TestSupport.await(() -> "满30减5,还差2元,去凑单".equals(text(root, R.id.tv_bottom_tip))));
        tap(a, "薯条", R.id.tv_add);
        // "再买16元" to the 50 tier means the subtotal is now 34, so the last fries tap added 6. With
        // 5 off, the cart shows ¥29.
        assertTrue(TestSupport.await(() -> "已减5元,再买16元减10元,去凑单".equals(text(root, R.id.tv_bottom_tip))));
        assertEquals("¥29", text(root, R.id.tv_cart_price));
    }

    @Test
    public void theCartSurvivesARestartOfTheScreen() throws Exception {
        ShopActivity a = open("1");
        tap(a, "招牌汉堡", R.id.tv_add);
        // Fully destroying the screen before reopening proves the count comes back from storage,
        // not from the old activity.
        controller.pause().stop().destroy();
        ShopActivity again = open("1");
        assertEquals("1", text(row(again, "招牌汉堡"), R.id.tv_count));
        assertTrue(TestSupport.await(() -> "1".equals(text(again.getWindow().getDecorView(), R.id.tv_cart_count))));
    }

    @Test
    public void reorderPutsTheOrderedGoodsBackInTheCart() throws Exception {
        // Gson is given unquoted keys, which its default lenient parsing accepts. The reorder is 2
        // of product 101 and 1 of product 103 with two specification values.
        ArrayList<ProductModle> order = new Gson().fromJson("[{product_id:'101',product_number:'2'},"
                + "{product_id:'103',product_number:'1',specification:[{val:'大份'},{val:'微辣'}]}]", new TypeToken<ArrayList<ProductModle>>() {}.getType());
        ShopActivity a = open(new Intent().putExtra(ShopActivity.SHOP_ID, "1").putExtra(ShopActivity.ORDER_AGAIN, order));
        // 2 burgers plus 1 roll gives the badge count of 3.
        assertTrue(TestSupport.await(() -> "3".equals(text(a.getWindow().getDecorView(), R.id.tv_cart_count))));
        assertEquals("2", text(row(a, "招牌汉堡"), R.id.tv_count));
        // The reordered roll is stored under "103:2" with a name built from both specification
        // values. The shop is also saved to the shop list under its title.
        assertEquals(1, SaveCommodityUtils.getCommodityCount("103:2", "鸡肉卷(大份)+微辣", "-1"));
        assertEquals("汉堡小站", SaveCommodityUtils.getShopList().get(0).getTitle());
    }

    @Test
    public void multiPersonOrderingKeepsTwoPeoplesCartsApart() throws Exception {
        Goods burger = new Goods();
        burger.shop_id = "1";
        burger.product_id = "101:0";
        burger.price = "15";
        // Two carts for the same shop are seeded, one for person "2" and one for person "3", each
        // with one burger.
        SaveCommodityUtils.addCommodity(burger, "", "招牌汉堡", "2");
        SaveCommodityUtils.addCommodity(burger, "", "招牌汉堡", "3");
        OrderingPersonBean person = new OrderingPersonBean("2", "B", 1);
        ShopActivity a = open(ShopActivity.buildMultiPersonOrderingIntent(RuntimeEnvironment.getApplication(), "1", person));
        // The screen shows only person "2"'s cart, so the burger count is 1, not 2.
        assertEquals("1", text(row(a, "招牌汉堡"), R.id.tv_count));
        tap(a, "招牌汉堡", R.id.tv_add);
        // Pressing done saves the cart and returns the ordering person in the result intent.
        a.findViewById(R.id.tv_done).performClick();
        List<Commodity> mine = SaveCommodityUtils.getCommodityList("1", "2");
        // Person "2" now has 2 burgers and person "3" still has 1. The "-1" cart for the shop
        // stays empty because nothing was added outside the multi-person flow.
        assertEquals(2, mine.get(0).getCount());
        assertEquals(1, SaveCommodityUtils.getCommodityList("1", "3").get(0).getCount());
        assertTrue(SaveCommodityUtils.getCommodityList("1", "-1").isEmpty());
        OrderingPersonBean back = (OrderingPersonBean) shadowOf(a).getResultIntent().getSerializableExtra("orderingPerson");
        assertEquals("2", back.getOrderingPersonId());
    }
}

/*
 * Covers the takeaway lists: the cart list grouped by shop, search by goods keyword, the shop list
 * of a category, and the container screen that picks a tab fragment from a path. `goods` builds
 * the minimal Goods record that `SaveCommodityUtils.addCommodity` needs. The shop-opening checks
 * all go through `assertOpensShop`, which reads the next started intent.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TakeawayListsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * Fills only the four fields these tests rely on and leaves every other Goods field at its
     * default.
     */
    public static Goods goods(String shopId, String productId, String price, String shopName) {
        Goods goods = new Goods();
        goods.shop_id = shopId;
        goods.product_id = productId;
        goods.price = price;
        goods.shop_name = shopName;
        return goods;
    }

    private static String title(RecyclerView rv, int position, int id) {
        // Throws NullPointerException if the position is not laid out.
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static void assertOpensShop(Activity activity, String shopId) {
        // `getNextStartedActivity` consumes the recorded intent, so each call checks a different
        // launch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shopId, next.getStringExtra(ShopActivity.SHOP_ID));
    }

    @Test
    public void shopCartListsTheCartsByShopAndOpensOne() throws Exception {
        SaveCommodityUtils.addCommodity(goods("1", "101:0", "15", "汉堡小站"), "", "招牌汉堡", "-1");
        SaveCommodityUtils.addCommodity(goods("3", "301:0", "12", "一点奶茶"), "", "珍珠奶茶", "-1");
        // The third cart belongs to person "2" rather than "-1".
        SaveCommodityUtils.addCommodity(goods("2", "201:0", "7.5", "便民超市"), "", "薯片", "2");
        ShopCartActivity a = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView rv = a.findViewById(R.id.rv_carts);
        // With three shops stored, only the two "-1" carts are listed, which is why the count is
        // 2.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("招牌汉堡 x1", title(rv, 0, R.id.tv_goods));
        rv.getLayoutManager().findViewByPosition(1).performClick();
        assertOpensShop(a, "3");
        // After deleting the first cart, "一点奶茶" moves to the top. The shop list drops from 3 shops
        // to 2, since only shop "1" was removed.
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delete).performClick();
        TestSupport.settle();
        assertEquals("一点奶茶", title(rv, 0, R.id.tv_shop_title));
        assertEquals(2, SaveCommodityUtils.getShopList().size());
    }

    @Test
    public void searchFindsShopsByTheirGoods() throws Exception {
        NewSearchActivity a = Robolectric.buildActivity(NewSearchActivity.class, new Intent().putExtra("keyword", "薯")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_shops);
        // The keyword "薯" matches two shops through their goods, and "便民超市" is laid out second.
        assertTrue(TestSupport.await(() -> rv.getChildCount() == 2));
        assertEquals("便民超市", title(rv, 1, R.id.tv_title));
        ((EditText) a.findViewById(R.id.et_keyword)).setText("火锅");
        a.findViewById(R.id.tv_search).performClick();
        // A keyword with no match leaves the adapter empty and shows the empty view.
        assertTrue(TestSupport.await(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void shopListShowsTheShopsOfTheCategory() throws Exception {
        NewBusinessListActivity a = Robolectric.buildActivity(NewBusinessListActivity.class, new Intent().putExtra("cate_id", "2")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_shops);
        assertTrue(TestSupport.await(() -> rv.getChildCount() == 1));
        assertEquals("便民超市", title(rv, 0, R.id.tv_title));
        rv.getChildAt(0).performClick();
        assertOpensShop(a, "2");
    }

    @Test
    public void containerShowsTheFooterTabOfThePath() {
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(RuntimeEnvironment.getApplication(), "order")).setup().get();
        // The "order" path puts a `CommonOrderListFragment` in the container, while an unknown
        // path finishes the screen straight away.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CommonOrderListFragment);
        assertTrue(Robolectric.buildActivity(ContainerActivity.class, ContainerActivity.buildIntent(
                RuntimeEnvironment.getApplication(), "unknown")).setup().get().isFinishing());
    }
}

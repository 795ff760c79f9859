/*
 * Checks three adapters directly, each hosted by `CommentAdapterTest.show`: the coupon picker, the
 * delivery VIP card chooser and the recommended-shop carousel. Items are built from JSON with
 * Gson. Click callbacks are collected in `clicks` as position–item pairs.
 */
package com.dorronor.waimai.adapter;

import static com.dorronor.waimai.adapter.CommentAdapterTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.BuyDeliveryVipCardBean;
import com.dorronor.waimai.model.CouponsBean;
import com.dorronor.waimai.model.HotSearchData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerAdaptersTest {
    /**
     * Built but never created, so it serves only as the Context the adapters need.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * Each entry holds the position and item passed to the coupon click listener.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    @Test
    public void couponPickerOffersNoCouponRowAndOnlyUsableCoupons() {
        CouponsAdapter adapter = new CouponsAdapter(activity, true);
        // One usable coupon, "5", and one unusable coupon, "6", with a reason.
        adapter.addData(Arrays.asList(new Gson().fromJson("[{coupon_id:'5',title:'满20减5',order_amount:'20',coupon_amount:'5',is_canuse:'1'},"
                + "{coupon_id:'6',title:'满99减20',order_amount:'99',coupon_amount:'20',is_canuse:'0',reason:'未满99元'}]", CouponsBean[].class)));
        adapter.setSlelcetdCouponsId("5");
        adapter.setOnItemClickListener((position, item) -> clicks.add(new Object[]{position, item}));
        RecyclerView rv = show(adapter);
        // Row 0 is the extra "不使用优惠券" row, so coupon "5" sits at row 1 and is shown selected, and
        // coupon "6" sits at row 2.
        assertEquals("不使用优惠券", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        assertFalse(rv.getChildAt(0).findViewById(R.id.iv_select).isSelected());
        assertTrue(rv.getChildAt(1).findViewById(R.id.iv_select).isSelected());
        // Tapping the unusable coupon reports nothing.
        rv.getChildAt(2).performClick();
        assertTrue(clicks.isEmpty());
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        // The no-coupon row reports position -1 with a null item, and the row for coupon "5"
        // reports that coupon.
        assertEquals(-1, clicks.get(0)[0]);
        assertNull(clicks.get(0)[1]);
        assertEquals("5", ((CouponsBean) clicks.get(1)[1]).coupon_id);
    }

    @Test
    public void vipCardChooserKeepsTheTappedCard() {
        DeliveryVipCardAdapter adapter = new DeliveryVipCardAdapter(activity, true);
        BuyDeliveryVipCardBean[] cards = new Gson().fromJson("[{title:'月卡',days:'30',amount:'15',limits:'10',reduce:'3.5'},"
                + "{title:'季卡',days:'90',amount:'40',limits:'30',reduce:'3'}]", BuyDeliveryVipCardBean[].class);
        adapter.addData(Arrays.asList(cards));
        assertNull(adapter.getSelect());
        RecyclerView rv = show(adapter);
        // A card with reduce "3.5" is shown as "3元".
        assertEquals("3元", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_youhui)).getText().toString());
        rv.getChildAt(1).performClick();
        // The chooser keeps the very instance that was tapped. `cleanSelect` puts it back to no
        // selection.
        assertSame(cards[1], adapter.getSelect());
        adapter.cleanSelect();
        assertNull(adapter.getSelect());
    }

    @Test
    public void recommendedShopsTurnFiveAtATimeAndWrap() {
        RecommendShopCycleAdapter adapter = new RecommendShopCycleAdapter(activity);
        List<HotSearchData.ShopInfo> shops = new ArrayList<>();
        // Seven shops, "店铺1" to "店铺7".
        for (int i = 1; i <= 7; i++) shops.add(new Gson().fromJson("{title:'店铺" + i + "'}", HotSearchData.ShopInfo.class));
        adapter.setTotalData(shops);
        // One page holds five shops. After `nextPage` the page starts at "店铺6", then "店铺7", and
        // wraps round to "店铺1" at row 2.
        assertEquals(5, adapter.getItemCount());
        adapter.nextPage();
        RecyclerView rv = show(adapter);
        assertEquals("店铺6", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("店铺1", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
    }
}

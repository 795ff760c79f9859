/*
 * Tests ShopCarOperator's singleton against cart records saved through SaveCommodityUtils, with
 * Goods built by TakeawayListsTest.goods. The first test checks the badge count across shops and
 * carts. The second builds a shop with a discount quota and a full-reduction tier, asks for the
 * cart summary of cart "-1" through a callback, and checks the total, the discount, the bottom tip
 * and whether the coupon prompt is shown.
 */
package com.dorronor.waimai.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorronor.TestSupport;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.activity.TakeawayListsTest;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopCarOperatorTest {
    @Test
    public void badgeCountsEveryShopsDefaultCartOnly() {
        // With nothing saved, the count yields -1, either as an error mapped by onErrorReturnItem
        // or as a value.
        assertTrue(ShopCarOperator.getInstance().getShopcarCommodityCount().onErrorReturnItem(-1).blockingGet() == -1);
        Goods fries = TakeawayListsTest.goods("1", "104:0", "6", "汉堡小站");
        // A start_selling of 2 is taken as the fries' minimum quantity.
        fries.start_selling = 2;
        SaveCommodityUtils.addCommodity(fries, "", "薯条", "-1");
        SaveCommodityUtils.addCommodity(TakeawayListsTest.goods("3", "301:0", "12", "一点奶茶"), "", "珍珠奶茶", "-1");
        SaveCommodityUtils.addCommodity(TakeawayListsTest.goods("3", "301:0", "12", "一点奶茶"), "", "珍珠奶茶", "5");
        // The expected 3 is the fries at 2 plus one tea in cart "-1"; the tea saved under "5" is
        // left out of the badge.
        assertEquals(3, (int) ShopCarOperator.getInstance().getShopcarCommodityCount().blockingGet());
    }

    @Test
    public void discountedGoodsSellAtTheirPriceUpToTheQuotaAndReplaceTheTiers() throws Exception {
        Goods wings = TakeawayListsTest.goods("1", "102:0", "8", "汉堡小站");
        wings.is_discount = "1";
        wings.oldprice = "12";
        // Three wings at the discounted price of 8, old price 12, against a shop quota of 2.
        for (int i = 0; i < 3; i++) SaveCommodityUtils.addCommodity(wings, "", "特价鸡翅", "-1");
        ShopDetail shop = new Gson().fromJson("{shop_id:'1',quota:'2',min_amount:'20',is_first:'0',"
                + "manjian:{config:[{order_amount:'20',coupon_amount:'5'}]}}", ShopDetail.class);
        ShopCarOperator.ShopCarInfo[] info = new ShopCarOperator.ShopCarInfo[1];
        // OrderingPersonBean "-1" selects the default cart. The summary arrives through the
        // callback, hence the one-slot array and the wait.
        ShopCarOperator.getInstance().getShopCarInfo(shop, new OrderingPersonBean("-1", "", 1), i -> info[0] = i);
        assertTrue(TestSupport.await(() -> info[0] != null));
        // Only the quota gets the discount price: 2 × 8 + 1 × 12 = 28.
        assertEquals(28, info[0].getShopCarTotalAmount(), 0.001);
        // Although 28 reaches the 20 yuan tier, the tier's 5 yuan is not taken once discounted
        // goods are in the cart.
        assertEquals(0, info[0].getDiscountAmount(), 0.001);
        boolean[] cou = {true};
        String tip = info[0].getBottomTip(RuntimeEnvironment.getApplication(), new OnShopCarInfoChangeListener() {
            public void showCouYiCou(boolean show) {
                cou[0] = show;
            }

            public void updateCouData(double cha) {
            }
        }).toString();
        // The tip reports the saving against old prices: 3 × 12 − 28 = 8.
        assertEquals("已减8元", tip);
        // cou starts true, so false here shows showCouYiCou was called with false.
        assertTrue(!cou[0]);
    }
}

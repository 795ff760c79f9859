/*
 * Checks how JHRoute.route turns links into started screens. Each test passes a link through go,
 * which prefixes Api.ROUTE_URL unless the link already starts with http, and inspects the next
 * Intent the application started. Links for the life uni-app, native takeaway screens, member
 * pages, mall pages, arbitrary web pages and empty input are covered. Api.TOKEN is static state
 * shared by the tests. It decides whether member links reach their screen or LoginActivity, and it
 * supplies the token handed to the uni-app.
 */
package com.dorronor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorronor.mall.activity.CommonActivityListActivity;
import com.dorronor.mall.activity.IndexActivity;
import com.dorronor.mall.activity.MallActivity;
import com.dorronor.mall.activity.MallShopHomeActivity;
import com.dorronor.mall.activity.MallShopListActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.activity.YellowPageActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MessageActivity;
import com.dorronor.waimai.activity.NewBusinessListActivity;
import com.dorronor.waimai.activity.OrderDetailsActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JHRouteTest {
    static Intent go(String link) {
        JHRoute.route(link.startsWith("http") ? link : Api.ROUTE_URL + link);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Screens started from the application context, not from an Activity, need
        // FLAG_ACTIVITY_NEW_TASK, so every routed Intent must carry it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void lifeLinksOpenUniApp() {
        // The uni-app gets the current token as the uni_token extra, checked at the end of this
        // test.
        Api.TOKEN = "tk";
        Intent details = go("life/lifes/pages/postdetails/postdetails?life_id=12");
        assertScreen(UniWebActivity.class, details);
        assertEquals("postdetails", details.getStringExtra("uni_type"));
        assertEquals("12", details.getStringExtra("uni_life_id"));
        // A share link that carries id instead of life_id, plus an extra parameter, must still
        // yield the same uni_life_id.
        assertEquals("12", go("life/lifes/pages/postdetails/postdetails?id=12&from=share").getStringExtra("uni_life_id"));
        // The index page maps to uni_type "home" and forwards micropage_id as uni_micropage_id.
        Intent home = go("life/lifes/pages/index/index?micropage_id=8");
        assertEquals("home", home.getStringExtra("uni_type"));
        assertEquals("8", home.getStringExtra("uni_micropage_id"));
        assertEquals("tk", home.getStringExtra("uni_token"));
    }

    @Test
    public void nativeLinks() {
        assertScreen(MainActivity.class, go("waimai/index.html"));
        Intent shop = go("waimai/shop/detail-15.html");
        assertScreen(ShopActivity.class, shop);
        assertEquals("15", shop.getStringExtra(ShopActivity.SHOP_ID));
        // A detail link with nothing after the dash still opens ShopActivity.
        assertScreen(ShopActivity.class, go("waimai/shop/detail-"));
        // The shoplist path passes cate_id both without and with the waimai prefix; the prefixed
        // form must land on NewBusinessListActivity.
        assertEquals("3", go("shoplist/index-3").getStringExtra("cate_id"));
        assertEquals(NewBusinessListActivity.class.getName(), go("waimai/shoplist/index-3").getComponent().getClassName());
        assertEquals("5", go("waimai/micropage/detail-5").getStringExtra("pageId"));
        assertScreen(IndexActivity.class, go("willing/productList"));
        assertEquals("com.dorronor.common.activity.LoginActivity", go("passport/login").getComponent().getClassName());
    }

    @Test
    public void memberLinksNeedLogin() {
        // With an empty token, a member link is sent to LoginActivity, still with the new-task
        // flag, instead of the order screen.
        Api.TOKEN = "";
        Intent login = go("waimai/ucenter/order/detail-88");
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("com.dorronor.common.activity.LoginActivity", login.getComponent().getClassName());
        // Once a token is present, the same link opens OrderDetailsActivity with the number after
        // the dash, 88, as ORDER_ID.
        Api.TOKEN = "tk";
        Intent order = go("waimai/ucenter/order/detail-88");
        assertScreen(OrderDetailsActivity.class, order);
        assertEquals("88", order.getStringExtra(OrderDetailsActivity.ORDER_ID));
        // The address list must be opened with is_mine true; the default false makes a missing
        // extra fail this check.
        assertTrue(go("waimai/ucenter/addr/index").getBooleanExtra("is_mine", false));
        assertScreen(ReceiveAddressActivity.class, go("waimai/ucenter/addr/index"));
        assertScreen(MessageActivity.class, go("waimai/ucenter/msg/index"));
    }

    @Test
    public void mallLinks() {
        Intent goods = go("willing/tProduct?product_id=66");
        assertScreen(PintuanGoodsDetailsActivity.class, goods);
        assertEquals("66", goods.getStringExtra("productId"));
        // Extra query parameters after product_id must not change the extracted id.
        assertEquals("66", go("willing/tProduct?product_id=66&number=2").getStringExtra("productId"));
        // shopEnter opens YellowPageActivity, while shop with the same shop_id opens
        // MallShopHomeActivity.
        assertScreen(YellowPageActivity.class, go("willing/shopEnter?shop_id=4"));
        Intent shop = go("willing/shop?shop_id=4");
        assertScreen(MallShopHomeActivity.class, shop);
        assertEquals("4", shop.getStringExtra("shopId"));
        assertEquals("7", go("willing/shopList?cate_id=7").getStringExtra("cateId"));
        assertEquals(MallShopListActivity.class.getName(), go("willing/shopList?cate_id=7").getComponent().getClassName());
        assertEquals("9", go("willing/productList?cate_id=9").getStringExtra("cateId"));
        Intent list = go("willing/list?type=tuan&cate_id=2");
        assertScreen(CommonActivityListActivity.class, list);
        // The query value "tuan" reaches the list screen translated to "groupBuy".
        assertEquals("groupBuy", list.getStringExtra("type"));
        // An absolute link is matched by its path; this one must open MallActivity rather than the
        // web page.
        assertScreen(MallActivity.class, go("http://127.0.0.1:1/shop/life/pages/index?micropage_id=ab12"));
    }

    @Test
    public void otherLinkOpensWebPage() {
        // A link that matches no rule falls through to WebActivity, with the full URL unchanged in
        // the url extra.
        Intent web = go("http://127.0.0.1:1/news/1.html");
        assertScreen(WebActivity.class, web);
        assertEquals("http://127.0.0.1:1/news/1.html", web.getStringExtra("url"));
    }

    @Test
    public void emptyLinkOpensNothing() {
        // Both empty and null links return false, and no screen is started for either.
        assertFalse(JHRoute.route(""));
        assertFalse(JHRoute.route(null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Drives the home shop-list module through its category, sort and filter controls and checks which
 * shop titles the list shows after each step. show builds the module as the home page would: it
 * fetches page one over HTTP, inflates the mall or takeaway layout, and hands the parsed page to a
 * ShopLayoutListener attached to the view's global layout. rowsAre then polls the row titles until
 * they match. show sets host, list and titleId, so it must run before rowsAre or any click.
 */
package com.dorronor.mall.utils;

import static com.dorronor.mall.utils.HomeModuleHost.click;
import static com.dorronor.mall.utils.HomeModuleHost.pick;
import static com.dorronor.mall.utils.HomeModuleHost.pullUp;
import static com.dorronor.mall.utils.HomeModuleHost.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.mall.model.HpShopBean;
import com.dorronor.mall.model.ShopListBean;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeShopItems;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home shop list (module "shop") with its category, sort and filter bar, as HpModuleParser.parseShop builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShopListTest {
    private HomeModuleHost host;
    private RecyclerView list;
    /**
     * View id of the title TextView inside one row. It differs between the mall and takeaway row
     * layouts, so show picks it with the layout.
     */
    private int titleId;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** from "all": mall shops (mall/shop/items), else takeaway shops; the first page as the home page carries it. */
    private void show(String from) {
        host = new HomeModuleHost();
        boolean mall = from.equals("all");
        Gson gson = new Gson();
        // blockingFirst makes the request synchronous, so page one is in hand before the listener
        // is built. Only the response's data object is kept.
        JsonObject data = gson.fromJson(HttpUtils.postWithObserver(mall ? "mall/shop/items" : "client/waimai/shop/shoplist",
                "{\"page\":1}").blockingFirst(), JsonObject.class).getAsJsonObject("data");
        View view = LayoutInflater.from(host.activity).inflate(mall ? R.layout.mall_hpm_shop : R.layout.mall_hpm_waimai_shop, host.llModule, false);
        SmartRefreshLayout srl = view.findViewById(R.id.srlMain);
        // Pull-down refresh is switched off. Pull-up paging on the same layout is still used by
        // the third test.
        srl.setEnableRefresh(false);
        list = view.findViewById(R.id.rvShops);
        titleId = mall ? R.id.tvTitle : R.id.tv_title;
        // The listener gets either the mall page bean or the takeaway items bean, and the other
        // argument is null. The HpShopBean comes from JSON built around from: for from "all" the
        // text is {"from":"all","youhui":"show"}.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ShopLayoutListener(view,
                gson.fromJson("{\"from\":\"" + from + "\",\"youhui\":\"show\"}", HpShopBean.class), host.llModule,
                view.findViewById(R.id.llShopCategory), mall ? gson.fromJson(data, ShopListBean.class) : null, list, srl,
                mall ? null : gson.fromJson(data, HomeShopItems.class)));
        host.add(view);
    }

    private boolean rowsAre(String... titles) throws Exception {
        // Polls instead of asserting once because re-sorting and filtering finish asynchronously.
        // With no titles given, it waits for a list with no rows.
        return TestSupport.await(() -> texts(list, titleId).equals(asList(titles)));
    }

    @Test
    public void mallShopsByDistanceCategoryAndPopularity() throws Exception {
        // Gives shop_id 2 a views count of 5000 in the backend data, so the popularity sort at the
        // end has a clear leader.
        Backend.find(Backend.db.getAsJsonArray("mall_shops"), "shop_id", "2").addProperty("views", "5000");
        // A fixed user position keeps the distance sort and the distance texts (0m and 4.3km) the
        // same on every run.
        Api.LAT = 31.85;
        Api.LON = 117.27;
        show("all");
        assertTrue(rowsAre("鲜果坊", "数码小铺"));
        click(host.llModule, "距离最近");
        assertTrue(rowsAre("数码小铺", "鲜果坊"));
        assertEquals(asList("0m", "4.3km"), texts(list, R.id.tvDistance));
        click(host.llModule, "全部分类");
        pick("生鲜水果");
        assertTrue(rowsAre("鲜果坊"));
        click(host.llModule, "综合排序");
        pick("按人气");
        assertTrue(rowsAre("数码小铺", "鲜果坊"));
    }

    @Test
    public void takeawayShopsBySortFilterAndCategoryDownToNone() throws Exception {
        show("waimai");
        assertTrue(rowsAre("汉堡小站", "便民超市", "一点奶茶"));
        click(host.llModule, "智能排序");
        pick("销量最高");
        assertTrue(rowsAre("一点奶茶", "汉堡小站", "便民超市"));
        // Opening the filter, choosing 自提 and confirming with 确定 is expected to drop one shop
        // while keeping the 销量最高 order chosen before.
        click(host.llModule, "筛选");
        pick("自提");
        pick("确定");
        assertTrue(rowsAre("一点奶茶", "汉堡小站"));
        TestSupport.settle();
        click(host.llModule, "全部分类");
        pick("超市");
        // An empty argument list means the supermarket category together with the self-pickup
        // filter is expected to leave no rows.
        assertTrue(rowsAre());
    }

    @Test
    public void failedPageThenCategoryReplacesTheList() throws Exception {
        show("waimai");
        // The SmartRefreshLayout is the list's parent, so pulling it up asks for the next page.
        // The row count is still three afterwards.
        pullUp((View) list.getParent());
        TestSupport.settle();
        assertEquals(3, texts(list, titleId).size());
        // Points the API at an unreachable base URL so this second page request fails. The real
        // URL is restored before the category pick, so that request succeeds and must replace the
        // whole list, leaving only 汉堡小站.
        Api.setBaseUrl("http://127.0.0.1:9/");
        pullUp((View) list.getParent());
        TestSupport.settle();
        Api.setBaseUrl(Backend.url());
        click(host.llModule, "全部分类");
        pick("美食");
        assertTrue(rowsAre("汉堡小站"));
    }
}

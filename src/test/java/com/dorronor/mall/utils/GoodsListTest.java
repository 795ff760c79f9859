/*
 * Builds the goods module on its own. show fetches page one of mall/product/index synchronously,
 * optionally adding the categories from mall/cate/items. It then inflates mall_hpm_goods into a
 * HomeModuleHost and attaches a GoodsGlobalLayoutListener, which wires the list and the sort,
 * sales and filter bar once the view is laid out. Tests tap the bar with HomeModuleHost.click and
 * pick, then compare the titles of every row, polling until they match.
 */
package com.dorronor.mall.utils;

import static com.dorronor.mall.utils.HomeModuleHost.click;
import static com.dorronor.mall.utils.HomeModuleHost.pick;
import static com.dorronor.mall.utils.HomeModuleHost.pullUp;
import static com.dorronor.mall.utils.HomeModuleHost.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.mall.model.GoodsBean;
import com.dorronor.mall.model.HpGoodsBean;
import com.dorronor.waimai.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home goods list (module "product") with its sort, sales and filter bar, as HpModuleParser.parseGoods builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GoodsListTest {
    /**
     * Both are replaced on every call to show, so a test that calls show again works on the new
     * module.
     */
    private HomeModuleHost host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        show(true);
    }

    /** The first page of goods as the home page carries it, with or without the filter's categories. */
    private void show(boolean withCategories) {
        host = new HomeModuleHost();
        Gson gson = new Gson();
        // blockingFirst waits for the response, so the goods data is in hand before the view is
        // built.
        JsonObject goods = gson.fromJson(HttpUtils.postWithObserver("mall/product/index", "{\"page\":1}").blockingFirst(), JsonObject.class).getAsJsonObject("data");
        // Adds the category list under cate_items, where the filter can find it without its own
        // request.
        if (withCategories) goods.add("cate_items", gson.fromJson(HttpUtils.postWithObserver("mall/cate/items", "").blockingFirst(), JsonObject.class)
                .getAsJsonObject("data").get("items"));
        View view = LayoutInflater.from(host.activity).inflate(R.layout.mall_hpm_goods, host.llModule, false);
        SmartRefreshLayout srl = view.findViewById(R.id.srlMain);
        // Only load-more is left on the refresh layout.
        srl.setEnableRefresh(false);
        list = view.findViewById(R.id.rvShopGoods);
        // The listener is given the module view, its host container, the category bar, the goods
        // page, a fixed style with new shown and button shown, the list and the refresh layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new GoodsGlobalLayoutListener(view, host.llModule, view.findViewById(R.id.llGoodsCategory),
                gson.fromJson(goods, GoodsBean.class), gson.fromJson("{\"new\":{\"style\":\"show\",\"color\":\"color1\"},\"button\":\"show\"}", HpGoodsBean.class), list, srl));
        // Idles the main looper, so the first layout and the listener run before the test
        // continues.
        host.add(view);
    }

    private boolean rowsAre(String... titles) throws Exception {
        // texts lays out every row, so rows beyond the screen are compared too.
        return TestSupport.await(() -> texts(list, R.id.tvTitle).equals(asList(titles)));
    }

    @Test
    public void sortSalesAndPagingPastTheEnd() throws Exception {
        assertTrue(rowsAre("红富士苹果", "砂糖橘", "蓝牙耳机", "充电宝", "进口香蕉"));
        click(host.llModule, "综合排序");
        pick("价格从低到高");
        // Sorting by price from low to high replaces the list with a new first page of five.
        assertTrue(rowsAre("进口香蕉", "巨峰葡萄", "砂糖橘", "红富士苹果", "水果礼券"));
        click(host.llModule, "销量");
        assertTrue(rowsAre("红富士苹果", "蓝牙耳机", "充电宝", "砂糖橘", "巨峰葡萄"));
        pullUp((View) list.getParent());
        // A pull after the sales sort appends two rows to the five.
        assertTrue(rowsAre("红富士苹果", "蓝牙耳机", "充电宝", "砂糖橘", "巨峰葡萄", "水果礼券", "进口香蕉"));
        pullUp((View) list.getParent());
        // A pull past the last page keeps the same seven rows; settling first lets any request
        // finish.
        TestSupport.settle();
        assertTrue(rowsAre("红富士苹果", "蓝牙耳机", "充电宝", "砂糖橘", "巨峰葡萄", "水果礼券", "进口香蕉"));
    }

    @Test
    public void filterByCategoryAndType() throws Exception {
        click(host.llModule, "筛选");
        pick("生鲜水果");
        pick("电子券");
        pick("确定");
        assertTrue(rowsAre("水果礼券"));
    }

    @Test
    public void filterWithoutPreloadedCategoriesAsksForThem() throws Exception {
        // Rebuilds the module without preloaded categories; the filter must then fetch them itself
        // and filter to the same result.
        show(false);
        TestSupport.settle();
        click(host.llModule, "筛选");
        pick("生鲜水果");
        pick("电子券");
        pick("确定");
        assertTrue(rowsAre("水果礼券"));
    }
}

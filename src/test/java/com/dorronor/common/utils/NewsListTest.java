/*
 * Drives the home news module against the backend. show builds a NewsComponent from the stored
 * news categories and page 1 of all news, or from an empty object. It then attaches the component
 * through NewsGlobalLayoutListener. Tests pull up the list's parent to load more pages and switch
 * category tabs by label. They also check that a failed page load is retried by the next pull.
 * rows counts the content texts currently shown.
 */
package com.dorronor.common.utils;

import static com.dorronor.mall.utils.HomeModuleHost.click;
import static com.dorronor.mall.utils.HomeModuleHost.pullUp;
import static com.dorronor.mall.utils.HomeModuleHost.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.model.NewsComponent;
import com.dorronor.mall.utils.HomeModuleHost;
import com.dorronor.mall.utils.NewsGlobalLayoutListener;
import com.dorronor.waimai.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home news tabs (module "news") as HpModuleParser.parseNewsComponent builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsListTest {
    private HomeModuleHost host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** The module with the news categories and the first page of all news, or nothing. */
    private void show(boolean empty) {
        host = new HomeModuleHost();
        JsonObject data = new JsonObject();
        if (!empty) {
            // Categories come straight from the backend's stored news_cates, and items come from a
            // real request for category "0", page 1.
            data.add("cate_items", Backend.db.get("news_cates"));
            data.add("news_items", new Gson().fromJson(HttpUtils.postWithObserver("news/news/getNews", "{\"cate_id\":\"0\",\"page\":1}")
                    .blockingFirst(), JsonObject.class).getAsJsonObject("data").get("items"));
        }
        View view = LayoutInflater.from(host.activity).inflate(R.layout.mall_hpm_news, host.llModule, false);
        // list is assigned here because the listener below takes it as an argument.
        list = view.findViewById(R.id.rvList);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new NewsGlobalLayoutListener(view, host.llModule,
                view.findViewById(R.id.mi_indicator), list, view.findViewById(R.id.srlMain), new Gson().fromJson(data, NewsComponent.class)));
        host.add(view);
    }

    private int rows() {
        return texts(list, R.id.tv_content).size();
    }

    @Test
    public void pagesPastTheEndThenTab() throws Exception {
        show(false);
        assertEquals(5, rows());
        // Pulling up the list's parent loads page 2, taking five rows to eight.
        pullUp((View) list.getParent());
        assertTrue(TestSupport.await(() -> rows() == 8));
        // A further pull finds nothing more, so the count stays at eight.
        pullUp((View) list.getParent());
        TestSupport.settle();
        assertEquals(8, rows());
        // Choosing a tab replaces the rows with that category's two items.
        click(host.llModule, "美食");
        assertTrue(TestSupport.await(() -> texts(list, R.id.tv_content).equals(asList("美食资讯1", "美食资讯2"))));
    }

    @Test
    public void failedPageComesBackOnTheNextPull() throws Exception {
        show(false);
        // Points requests at a local port where the next page load fails; the shown five rows must
        // stay.
        Api.setBaseUrl("http://127.0.0.1:9/");
        pullUp((View) list.getParent());
        TestSupport.settle();
        assertEquals(5, rows());
        Api.setBaseUrl(Backend.url());
        // With the backend restored, the next pull must load the page that failed, bringing the
        // list to eight rows.
        pullUp((View) list.getParent());
        assertTrue(TestSupport.await(() -> rows() == 8));
    }

    @Test
    public void emptyModuleShowsNoTabsNorRows() throws Exception {
        show(true);
        assertEquals(0, rows());
        // With no categories, no tab labelled 本地 is found.
        assertEquals(null, HomeModuleHost.find(host.llModule, "本地"));
    }
}

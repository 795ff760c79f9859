/*
 * Drives the home page's life list module against the backend. show fetches page 1 of a source and
 * adds the module fields the home data would carry. It then attaches the view with a
 * LifeGlobalLayoutListener built from the parsed LifeComponent. Tests click, pull up for more
 * pages, filter by category, like and follow, and switch tabs, waiting on asynchronous results
 * with TestSupport.await. Each show call replaces host, list and component, so later checks refer
 * to the most recently shown module. The last test checks on its own where the category badge span
 * draws.
 */
package com.dorronor.common.utils;

import static com.dorronor.mall.utils.HomeModuleHost.click;
import static com.dorronor.mall.utils.HomeModuleHost.find;
import static com.dorronor.mall.utils.HomeModuleHost.pullUp;
import static com.dorronor.mall.utils.HomeModuleHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.CommunityListAdapter;
import com.dorronor.common.adapter.HouseListAdapter;
import com.dorronor.common.adapter.JobListAdapter;
import com.dorronor.common.adapter.SecondHandListAdapter;
import com.dorronor.common.adapter.TopicListAdapter;
import com.dorronor.common.dialog.HpSelectCateDialog;
import com.dorronor.common.model.LifeComponent;
import com.dorronor.common.model.LifeInfoBean;
import com.dorronor.common.model.UniLifeInteractionInfo;
import com.dorronor.mall.utils.HomeModuleHost;
import com.dorronor.mall.utils.LifeGlobalLayoutListener;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.UniWebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home life list (module "lifelist") as HpModuleParser.parseLifeComponent builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LifeListTest {
    private HomeModuleHost host;
    private RecyclerView list;
    /**
     * Kept from the latest show so the recommendation test can reuse its parsed items.
     */
    private LifeComponent component;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** The module with the first page of "from", as the home page's data carries it. */
    private void show(String from) {
        host = new HomeModuleHost();
        // Requests page 1 of the given source and keeps only the data object of the answer.
        JsonObject data = new Gson().fromJson(HttpUtils.postWithObserver("life/life/items",
                "{\"from\":\"" + from + "\",\"page\":1}").blockingFirst(), JsonObject.class).getAsJsonObject("data");
        // Adds the module-level fields that accompany the items: the source, a title and an empty
        // comment.
        data.addProperty("lifefrom", from);
        data.addProperty("life_title", "同城");
        data.addProperty("comment", "");
        View view = LayoutInflater.from(host.activity).inflate(R.layout.mall_hpm_life, host.llModule, false);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LifeGlobalLayoutListener(view, host.nsv,
                view.findViewById(R.id.srlMain), host.llModule, component = new Gson().fromJson(data, LifeComponent.class)));
        host.add(view);
        list = view.findViewById(R.id.rvList);
    }

    private List<String> rows() {
        return texts(list, R.id.tv_title);
    }

    private TextView firstRow(int id) {
        // Needs row 0 to be laid out; findViewHolderForAdapterPosition returns null otherwise,
        // which would surface as a NullPointerException here.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void filterByPickedCategoryThenPagePastTheEnd() throws Exception {
        show("job");
        // The job source's first page shows five rows.
        assertEquals(5, rows().size());
        // The category picker opens asynchronously from the + control, hence the await for the
        // dialog.
        click(host.llModule, "+");
        assertTrue(TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof HpSelectCateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The returned texts are unused; the call is made on the sub-category list before the
        // click below looks for its entry.
        texts(dialog.findViewById(R.id.rv_sub_category), R.id.tv_name);
        click(dialog.getWindow().getDecorView(), "餐饮");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // After confirming, the picked category must appear in the module's own category row, and
        // clicking it there filters the list to three rows.
        click(host.llModule.findViewById(R.id.rvCateList), "餐饮");
        assertTrue(TestSupport.await(() -> rows().equals(Arrays.asList("招聘厨师", "招聘服务员", "招聘面点师"))));
        // The test expects the filtered list to have no further page, so pulling up must leave
        // three rows.
        pullUp(host.llModule.findViewById(R.id.srlMain));
        TestSupport.settle();
        assertEquals(3, rows().size());
    }

    @Test
    public void failedPageComesBackOnTheNextPull() throws Exception {
        show("job");
        // Points requests at a local port where the next page load fails; the five rows already
        // shown must stay.
        Api.setBaseUrl("http://127.0.0.1:9/");
        pullUp(host.llModule.findViewById(R.id.srlMain));
        TestSupport.settle();
        assertEquals(5, rows().size());
        // With the backend restored, the next pull must load the page that failed, bringing the
        // list to seven rows.
        Api.setBaseUrl(Backend.url());
        pullUp(host.llModule.findViewById(R.id.srlMain));
        assertTrue(TestSupport.await(() -> rows().size() == 7));
    }

    @Test
    public void likeAndFollowThenHotTab() throws Exception {
        // Liking and following need a login.
        TestSupport.login("13800138000");
        show("life");
        assertEquals("0", firstRow(R.id.tv_zan).getText().toString());
        firstRow(R.id.tv_zan).performClick();
        // The first row's like count must go from 0 to 1 once the backend answers.
        assertTrue(TestSupport.await(() -> firstRow(R.id.tv_zan).getText().toString().equals("1")));
        firstRow(R.id.tv_follow).performClick();
        assertTrue(TestSupport.await(() -> firstRow(R.id.tv_follow).getText().toString().equals("已关注")));
        // The hot tab must reload the list with its own order, putting 今天天气不错4 first.
        click(host.llModule, "热门");
        assertTrue(TestSupport.await(() -> rows().get(0).equals("今天天气不错4")));
    }

    @Test
    public void likeWithoutLoginChangesNothing() throws Exception {
        show("life");
        firstRow(R.id.tv_zan).performClick();
        TestSupport.settle();
        // Without a login, both the stored zan count in the backend's life_posts record and the
        // shown count must stay 0.
        assertEquals("0", Backend.find(Backend.db.getAsJsonArray("life_posts"), "title", "今天天气不错1").get("zan").getAsString());
        assertEquals("0", firstRow(R.id.tv_zan).getText().toString());
    }

    @Test
    public void otherSourcesRowsAndRecommendRowsOpenTheDetail() throws Exception {
        // Each show replaces host and list; house, second and community give three, three and two
        // rows.
        show("house");
        assertEquals(Arrays.asList("两室一厅出租1", "两室一厅出租2", "两室一厅出租3"), rows());
        show("second");
        assertEquals(3, rows().size());
        show("community");
        assertEquals(2, rows().size());
        // the home page's life recommendation rows in their second style (HpModuleParser.parseLifeRecommend)
        List<LifeInfoBean> items = component.items;
        for (BaseRvAdapter<LifeInfoBean> adapter : Arrays.<BaseRvAdapter<LifeInfoBean>>asList(new JobListAdapter(host.activity, "2"),
                new HouseListAdapter(host.activity, "2"), new SecondHandListAdapter(host.activity, "2"),
                new TopicListAdapter(host.activity, "2", ""), new CommunityListAdapter(host.activity, "2"))) {
            adapter.addData(items);
            list.setLayoutManager(new LinearLayoutManager(host.activity));
            list.setAdapter(adapter);
            // Each adapter must lay out one child per item, so two.
            HomeModuleHost.layout(list);
            assertEquals(2, list.getChildCount());
        }
        // Only the last adapter set, the community one, is clicked; its first row must open
        // UniWebActivity on the detail page.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(UniWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("detail", ((UniLifeInteractionInfo) next.getSerializableExtra("lifeInteractionInfo")).getPage());
    }

    @Test
    public void categoryBadgeOnALaterLineDrawsOnThatLine() {
        RectF[] box = new RectF[1];
        // Records the rectangle of the last drawRoundRect call instead of drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                box[0] = new RectF(rect);
            }
        };
        // as a TextView draws the badge on its second line, which runs from 100 to 140 px
        new RoundBackgroundColorSpan(Color.BLUE, 24f, Color.BLUE, 3f, 6, 3, true, 2f)
                .draw(canvas, "餐饮", 0, 2, 0f, 100, 130, 140, new Paint());
        // The badge centre must be 120, which is (100 + 140) / 2, the middle of that line, within
        // 1 px.
        assertEquals(120f, box[0].centerY(), 1f);
    }
}

/*
 * Robolectric tests that bind a one-item same-city recommendation list into a real RecyclerView
 * inside a bare Activity, then drive the bound row by clicks. setUp starts the test backend,
 * parses a JSON bean with Gson, attaches the adapter and lays the list out once, so that row holds
 * the first bound child. The tests then click views in that row and check the started intents, the
 * backend database, or the row's visibility after a rebind. Any test that sets a new bean must
 * call layout() again so the RecyclerView binds the new data to its children.
 */
package com.dorronor.waimai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.activity.LoginActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MyPhotoViewPageActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;
import com.google.gson.Gson;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SameCityTuijianAdapterTest {
    /**
     * The activity is taken through its full lifecycle by setup(). It serves both as the adapter's
     * context and as the host whose started activities are read back through shadowOf.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private SameCityTuijianAdapter adapter;
    private RecyclerView rv;
    private View row;

    @Before
    public void setUp() throws Exception {
        // Backend setup runs before the adapter exists; likeGoesThroughLifeZan later reads
        // Backend.db for the stored like count of life_id 101.
        TestSupport.backend();
        adapter = new SameCityTuijianAdapter(activity);
        // Gson's lenient parsing accepts the unquoted keys and single quotes. The item has two
        // media entries, one tag and one comment item; the photo test expects exactly those two
        // media paths.
        adapter.setSameCityInfoRecommendBean(new Gson().fromJson("{default:'1',comment:'last_two',items:[{life_id:'101',is_zan:'0',zan:'1',"
                + "nickname:'小李',cate_title:'餐饮',content:'招聘厨师',hongbao_status:'0',views:'9',comments:'1',link:'life/detail?id=101',"
                + "tags:[{tag_id:'1',title:'包吃住',color:'#FF6600'}],media:[{media:'static/a.png'},{media:'static/b.png'}],"
                + "comment_items:[{comment_id:'7',life_id:'101',nickname:'阿花',content:'我去'}]}]}", HomeSameCityInfoRecommend.class));
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // This first measure and layout pass creates and binds the single row. It is captured as
        // child 0 so that a later test can check that the same view is reused.
        layout();
        row = rv.getChildAt(0);
    }

    private void layout() {
        // Fixed EXACTLY specs of 720 by 2560 pixels give the RecyclerView a size without a real
        // window pass, so it creates and binds children right here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2560);
    }

    @Test
    public void likeGoesThroughLifeZan() throws Exception {
        // Logging in first makes the like click go to the backend instead of the login screen.
        TestSupport.login("13800138000");
        TextView zan = row.findViewById(R.id.tv_zan);
        zan.performClick();
        // The count changes only after the backend answers, so the test waits for it to go from
        // the bean's '1' to '2'.
        assertTrue(TestSupport.await(() -> "2".equals(zan.getText().toString())));
        assertTrue(zan.isSelected());
        // The life_posts record for life_id 101 must also hold zan '2', which shows the click
        // reached the backend and did not just change the label.
        assertEquals("2", Backend.find(Backend.db.getAsJsonArray("life_posts"), "life_id", "101").get("zan").getAsString());
    }

    @Test
    public void likeWithoutLoginOpensLogin() {
        // No login happens in this test, so the like click must start LoginActivity for a result
        // and send no like.
        row.findViewById(R.id.tv_zan).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen must be started with MainActivity.REQUEST_LOGIN as its request code.
        assertEquals(MainActivity.REQUEST_LOGIN, login.requestCode);
    }

    @Test
    public void postOpensPhotosDetailAndShare() {
        ((GridView) row.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
        // Clicking grid item 0 must open the photo viewer, with both media entries of the bean in
        // its "photos" extra.
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPhotoViewPageActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getStringArrayListExtra("photos").size());
        // A click on the row itself starts UniWebActivity for a result, carrying uni_life_id "101"
        // and request code 10010.
        row.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UniWebActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("101", detail.intent.getStringExtra("uni_life_id"));
        assertEquals(10010, detail.requestCode);
        // The share label must open a ShareDialog, which is read back as the latest dialog shown.
        row.findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void aRowBoundAgainToAPlainPostShowsNoPhotosTagsOrSeeMoreOfTheOldOne() {
        // This bean differs from the one in setUp: comments is '5' and there is a single media
        // entry. The check two lines down confirms that see-more is visible for it, so the later
        // GONE is a real change.
        adapter.setSameCityInfoRecommendBean(new Gson().fromJson("{default:'1',comment:'last_two',items:[{life_id:'101',is_zan:'0',zan:'1',"
                + "nickname:'小李',cate_title:'餐饮',content:'招聘厨师',hongbao_status:'0',views:'9',comments:'5',link:'life/detail?id=101',"
                + "tags:[{tag_id:'1',title:'包吃住',color:'#FF6600'}],media:[{media:'static/a.png'}],"
                + "comment_items:[{comment_id:'7',life_id:'101',nickname:'阿花',content:'我去'}]}]}", HomeSameCityInfoRecommend.class));
        layout();
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.ll_see_more).getVisibility());
        // The replacement post 102 has no tags, media or comment_items keys, and its comments is
        // '0'.
        adapter.setSameCityInfoRecommendBean(new Gson().fromJson("{default:'1',comment:'last_two',items:[{life_id:'102',is_zan:'0',zan:'0',"
                + "nickname:'小王',cate_title:'房产',content:'单间出租',hongbao_status:'0',views:'3',comments:'0',link:'life/detail?id=102'}]}",
                HomeSameCityInfoRecommend.class));
        layout();
        View again = rv.getChildAt(0);
        // assertSame proves the old row view was rebound in place, so its photos, tag children and
        // see-more must be reset by binding alone.
        assertSame(row, again);
        assertEquals(View.GONE, again.findViewById(R.id.photo_gridview).getVisibility());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.info_tags)).getChildCount());
        assertEquals(View.GONE, again.findViewById(R.id.ll_see_more).getVisibility());
    }
}

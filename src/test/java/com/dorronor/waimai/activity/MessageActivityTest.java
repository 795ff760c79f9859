/*
 * Checks the message list screen: opening it through JHRoute, loading the next page with a pull-up
 * drag, sending a logged-out user to login, showing the empty text, and binding a message whose
 * dateline is empty. Lists are measured and laid out by hand at 720x1280 so that RecyclerView
 * creates row views the tests can read.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.activity.LoginActivity;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MessageAdapter;
import com.dorronor.waimai.model.MessageBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void messagesArePagedNewestFirst() throws Exception {
        TestSupport.login("13800138000");
        // The route is expected to start MessageActivity. The Intent it started is taken from the
        // application and used to build that activity.
        JHRoute.route(Api.ROUTE_URL + "waimai/ucenter/msg/index");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_message);
        // The first page holds ten messages.
        assertTrue(TestSupport.await(() -> rv.getAdapter().getItemCount() == 10));
        // An exact 720x1280 measure and layout makes the RecyclerView create row views, so the
        // first row's title can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        TextView title = rv.getChildAt(0).findViewById(com.shayu.waimai.R.id.tvTitle);
        assertEquals("账户安全提醒", title.getText().toString());
        // Scrolling to the last of the ten rows and laying out again puts the list at its end, so
        // the drag below counts as a pull-up for more.
        rv.scrollToPosition(9);
        rv.layout(0, 0, 720, 1280);
        View srl = activity.findViewById(R.id.srl_message);
        long t = SystemClock.uptimeMillis();
        // A down at y 900 and a move to y 300 make a 600-pixel upward drag on the refresh layout.
        // The next page is expected to add two messages, 12 in all.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertTrue(TestSupport.await(() -> rv.getAdapter().getItemCount() == 12));
    }

    @Test
    public void noLoginOpensLogin() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noMessagesShowsEmptyText() throws Exception {
        // Replaces the messages collection with an empty array before login and launch.
        Backend.db.add("messages", new JsonArray());
        TestSupport.login("13800138000");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(TestSupport.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aMessageWithAnEmptyDatelineIsListed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter adapter = new MessageAdapter(host);
        // Built from lenient JSON with an empty dateline string. The row must still bind and show
        // its title.
        adapter.addData(Collections.singletonList(new Gson().fromJson("{title:'订单已送达',content:'c',is_read:'0',dateline:''}", MessageBean.class)));
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        TextView title = rv.getChildAt(0).findViewById(com.shayu.waimai.R.id.tvTitle);
        assertEquals("订单已送达", title.getText().toString());
    }
}

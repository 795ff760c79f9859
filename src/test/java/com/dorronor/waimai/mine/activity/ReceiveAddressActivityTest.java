/*
 * Robolectric tests of the receiving-address screens against the backend data that TestSupport
 * prepares. A logged-in user opening ReceiveAddressActivity with the "is_mine" extra sees two
 * addresses, and tapping a row leaves the screen open. Without a login, the home package's
 * ReceivingAddressActivity starts LoginActivity. With an emptied address list,
 * ReceiveAddressActivity shows its empty text.
 */
package com.dorronor.waimai.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.activity.LoginActivity;
import com.dorronor.waimai.home.activity.ReceivingAddressActivity;
import com.dorronor.waimai.R;
import com.google.gson.JsonArray;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * The list is measured only after await reports a non-empty adapter. The forced measure and
     * layout at 720×1280 then gives the RecyclerView real child row views, which getChildAt needs.
     */
    private static RecyclerView list(Activity activity) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv_address);
        assertTrue(TestSupport.await(() -> rv.getAdapter().getItemCount() > 0));
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    @Test
    public void mineListsAddressesAndTapAnswersNothing() throws Exception {
        TestSupport.login("13800138000");
        Activity activity = Robolectric.buildActivity(ReceiveAddressActivity.class,
                new Intent().putExtra("is_mine", true)).setup().get();
        RecyclerView rv = list(activity);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The first row's sub_address line reads as name, a space, then phone.
        assertEquals("张三 13800138000", ((TextView) rv.getChildAt(0).findViewById(R.id.sub_address)).getText().toString());
        // In "is_mine" mode a row tap must not finish the screen, so isFinishing stays false.
        rv.getChildAt(0).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noLoginOpensLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        // peekNextStartedActivity only looks at the queue while waiting. getNextStartedActivity on
        // the next line removes the intent it returns.
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAddressesShowsEmptyText() throws Exception {
        // This replaces (or adds) the "addresses" entry in Backend.db with an empty array. It
        // happens before login and before the activity is built, so the screen's request sees no
        // addresses.
        Backend.db.add("addresses", new JsonArray());
        TestSupport.login("13800138000");
        Activity activity = Robolectric.buildActivity(ReceiveAddressActivity.class).setup().get();
        assertTrue(TestSupport.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }
}

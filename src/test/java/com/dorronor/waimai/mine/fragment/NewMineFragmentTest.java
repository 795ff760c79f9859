/*
 * Robolectric tests of the "mine" tab of MainActivity. The bottom bar's last button is tapped and
 * the tab must show three function rows. Logged in, the tab shows the member's nickname, the third
 * row dials a fixed number and the first row opens ReceiveAddressActivity in "is_mine" mode.
 * Logged out, the nickname reads "登录/注册" and the third row starts LoginActivity instead.
 */
package com.dorronor.waimai.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.activity.LoginActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {
    private MainActivity activity;
    /**
     * This is a field and not a local because openMineTab assigns it inside the await lambda, and
     * lambdas may only read effectively final locals.
     */
    private RecyclerView functions;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** Opens the app, taps the bottom bar's "mine" tab and waits for its function rows. */
    private void openMineTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        ViewGroup bar = activity.findViewById(R.id.appbar_bottom);
        // The mine tab is taken to be the bar's last child, so adding a tab after it would break
        // these tests.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Exactly three rows are expected; the tests below use indexes 0 and 2.
        assertTrue(TestSupport.await(() -> (functions = activity.findViewById(R.id.rv_function)) != null
                && functions.getChildCount() == 3));
    }

    @Test
    public void functionsDialOrFollowTheirLinkWhenLoggedIn() throws Exception {
        TestSupport.login("13800138000");
        openMineTab();
        assertEquals("测试用户", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // With a login, row 2 starts an ACTION_DIAL intent on "tel:4000001234" rather than a
        // screen.
        functions.getChildAt(2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());
        functions.getChildAt(0).performClick();
        // This start is read from the application's shadow, not the activity's, because that is
        // where the row's intent is recorded.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReceiveAddressActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getBooleanExtra("is_mine", false));
    }

    @Test
    public void functionsOpenLoginWithoutLogin() throws Exception {
        openMineTab();
        assertEquals("登录/注册", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The same dial row starts LoginActivity when nobody is logged in.
        functions.getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Launches MainActivity against the test backend before each test and waits until the home
 * fragment is the visible one in the container. shown picks the first fragment in fl_container
 * that is not hidden, so a tab switch is checked by which fragment is visible. tab reads the
 * bottom bar's children by index. The tests cover the values stored from the app-info answer,
 * login gating on the order tab, a tap made before app info arrives, and back and login-result
 * handling.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorronor.TestSupport;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class MainActivityTest {
    private MainActivity a;

    @Before
    public void start() throws Exception {
        TestSupport.backend();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting here means every test starts with the home page already showing.
        assertTrue(TestSupport.await(() -> shown() instanceof NewHomeFragment));
    }

    private Fragment shown() {
        // Returns null when nothing is shown in the container yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl_container && !f.isHidden()) return f;
        return null;
    }

    private View tab(int i) {
        // Index 1 is the order tab and 2 the mine tab, as the tests use them. A tab's label is its
        // second child.
        return ((ViewGroup) a.findViewById(R.id.appbar_bottom)).getChildAt(i);
    }

    @Test
    public void theAppInfoGivesTheTabsCityAndLinksAndTheHomePageComesFirst() throws Exception {
        LinearLayout bar = a.findViewById(R.id.appbar_bottom);
        assertEquals(3, bar.getChildCount());
        assertEquals("订单", ((TextView) ((ViewGroup) tab(1)).getChildAt(1)).getText().toString());
        assertTrue(Api.specify_city);
        assertEquals("合肥", Api.defaultCity);
        assertEquals(Backend.url() + "paotui/order/index", Hawk.get("runOrderLink"));
        // Polled instead of read once, because these keys are expected to be stored some time
        // after setup.
        assertTrue(TestSupport.await(() -> "1".equals(Hawk.get("wxFriend")) && Hawk.get("advkey") != null));
        assertEquals("wx0000000000000000", MyApplication.WX_APP_ID);
    }

    @Test
    public void theOrderTabAsksForLoginFirstAndTabsSwitch() throws Exception {
        tab(1).performClick();
        // Without login, the order tab starts LoginActivity and the home page stays shown. After
        // login, the same tap switches fragments.
        assertEquals("com.dorronor.common.activity.LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown() instanceof NewHomeFragment);
        TestSupport.login("13800138000");
        tab(1).performClick();
        TestSupport.settle();
        assertTrue(shown() instanceof CommonOrderListFragment);
        tab(2).performClick();
        TestSupport.settle();
        assertTrue(shown() instanceof NewMineFragment);
        a.selectHomePage();
        TestSupport.settle();
        assertTrue(shown() instanceof NewHomeFragment);
    }

    @Test
    public void aTabTappedBeforeTheAppInfoCameIsRefused() throws Exception {
        // Stopping the backend first means app info never arrives, so tapping the mine tab is
        // expected to leave the container with no shown fragment.
        Backend.stop();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        tab(2).performClick();
        TestSupport.settle();
        assertEquals(null, shown());
    }

    @Test
    public void backGoesToTheLauncherAndALoginResultReloadsTheHomePage() throws Exception {
        // Back is expected to start the launcher and show the placeholder over the home content. A
        // login result then hides the placeholder and refills the home modules.
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_placeholder).getVisibility());
        a.onActivityResult(MainActivity.REQUEST_LOGIN, 0, null);
        assertTrue(TestSupport.await(() -> a.findViewById(R.id.fl_placeholder).getVisibility() == View.GONE));
        assertTrue(((ViewGroup) a.findViewById(R.id.llModule)).getChildCount() > 0);
    }
}

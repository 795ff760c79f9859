/*
 * One end-to-end test of picking a delivery address. A logged-in MainActivity starts, and the test
 * accepts its first dialog, after which MainActivity starts the address picker for a result. The
 * test builds the picker from that same intent, waits for its two rows from the backend and clicks
 * the first. It then hands the picker's result back to MainActivity by hand and checks the home
 * address text and the static Api.LAT and Api.LON.
 */
package com.dorronor.waimai.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressActivityTest {
    @Test
    public void pickedAddressReachesTheHomePage() throws Exception {
        TestSupport.backend();
        TestSupport.login("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets startup work finish so the dialog read on the next line exists.
        TestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // The intent MainActivity started for a result is reused to build the picker, so the
        // picker sees the same extras and the result can be matched back to it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ReceivingAddressActivity picker = Robolectric.buildActivity(ReceivingAddressActivity.class, pick).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_address);
        // The rows come from the backend asynchronously; the wait ends once both are laid out.
        assertTrue(TestSupport.await(() -> rv.getChildCount() == 2));
        rv.getChildAt(0).performClick();
        // Robolectric does not carry results between activities by itself, so the picker's result
        // code and intent are delivered to MainActivity here.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(TestSupport.await(() -> {
            View address = main.findViewById(R.id.tv_address);
            return address != null && "合肥市包河区徽州大道8号".equals(((TextView) address).getText().toString());
        }));
        // Api.LAT and Api.LON are static fields, checked to a tolerance of 1e-9 against the first
        // address row's coordinates.
        assertEquals(31.8123, Api.LAT, 1e-9);
        assertEquals(117.3015, Api.LON, 1e-9);
    }
}

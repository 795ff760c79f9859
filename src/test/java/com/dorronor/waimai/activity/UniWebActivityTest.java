package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorronor.common.model.UniLifeInteractionInfo;
import com.dorronor.common.utils.Api;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.internal.sdk.SDK;

@RunWith(RobolectricTestRunner.class)
public class UniWebActivityTest {
    @Test
    public void lifeHomeStartsUniAppWithArgs() throws Exception {
        Api.TOKEN = "tk2";
        UniLifeInteractionInfo info = new UniLifeInteractionInfo("detail", "12", null, null, "3", null, null, null);
        UniWebActivity activity = Robolectric.buildActivity(UniWebActivity.class,
                UniWebActivity.buildIntentForLifeHome(RuntimeEnvironment.getApplication(), info)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, root.getChildCount());
        assertEquals(View.VISIBLE, root.getChildAt(0).getVisibility());
        JSONObject args = new JSONObject(SDK.lastArgs());
        assertEquals("tk2", args.getString("uni_token"));
        assertEquals("12", args.getJSONObject("lifeInteractionInfo").getString("lifeId"));
    }
}

/*
 * Opens the web screen with the life-home intent and checks what it shows. The single child view's
 * text is an app path on the first line, followed by the JSON arguments that carry the token set
 * in `Api.TOKEN` and the life interaction id.
 */
package com.dorronor.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.common.model.UniLifeInteractionInfo;
import com.dorronor.common.utils.Api;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniWebActivityTest {
    @Test
    public void lifeHomeStartsUniAppWithArgs() throws Exception {
        Api.TOKEN = "tk2";
        // Only "detail", the life id "12" and "3" are set, and every other field is null.
        UniLifeInteractionInfo info = new UniLifeInteractionInfo("detail", "12", null, null, "3", null, null, null);
        UniWebActivity activity = Robolectric.buildActivity(UniWebActivity.class,
                UniWebActivity.buildIntentForLifeHome(RuntimeEnvironment.getApplication(), info)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, root.getChildCount());
        assertEquals(View.VISIBLE, root.getChildAt(0).getVisibility());
        // A limit of 2 splits only at the first newline, so any newlines inside the JSON stay in
        // `shown[1]`.
        String[] shown = ((TextView) root.getChildAt(0)).getText().toString().split("\n", 2);
        assertEquals("/apps/__UNI__B26D103", shown[0]);
        JSONObject args = new JSONObject(shown[1]);
        assertEquals("tk2", args.getString("uni_token"));
        assertEquals("12", args.getJSONObject("lifeInteractionInfo").getString("lifeId"));
    }
}

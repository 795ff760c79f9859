/*
 * Hosts the DCloud uni-app runtime in a bare FrameLayout. buildArgs gathers session values from
 * Api and every intent extra into one JSON object. The activity passes that object to a
 * WebappModeListener bound to the layout, then starts the runtime with EntryProxy.init. The proxy
 * returned is kept so it can be destroyed with the activity.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.UniLifeInteractionInfo;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.listener.WebappModeListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import io.dcloud.EntryProxy;

/** The uni-app host; extras "uni_type", "uni_link", "uni_micropage_id", "uni_life_id", "uni_token", ... */
public class UniWebActivity extends AppCompatActivity {
    private EntryProxy entryProxy;

    /** Opens a local-life page of the uni-app; extra "lifeInteractionInfo". */
    public static Intent buildIntentForLifeHome(Context context, UniLifeInteractionInfo info) {
        // The info travels as an object extra; buildArgs turns it into nested JSON with Gson.
        return new Intent(context, UniWebActivity.class).putExtra("lifeInteractionInfo", info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        WebappModeListener listener = new WebappModeListener(this, root);
        listener.setUniArgs(buildArgs());
        entryProxy = EntryProxy.init(this, listener);
    }

    /** The uni_* extras (session and location from Api where absent) and the life page asked for. */
    private JSONObject buildArgs() {
        JSONObject args = new JSONObject();
        try {
            // Defaults go in first, so an extra with the same key replaces them: an intent
            // carrying "uni_token" overrides Api.TOKEN. Latitude and longitude are stored as
            // strings.
            args.put("uni_token", Api.TOKEN).put("uni_lat", "" + Api.LAT).put("uni_lng", "" + Api.LON)
                    .put("uni_domain", Api.ROUTE_URL1).put("uni_city_id", Api.CITY_ID);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    // Other extras are put as they are; since JSONObject.put with a null value
                    // removes the key, a null extra also drops any default of that name.
                    args.put(key, value instanceof UniLifeInteractionInfo ? new JSONObject(new Gson().toJson(value)) : value);
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the arguments gathered so far are still returned.
            e.printStackTrace();
        }
        return args;
    }

    @Override
    protected void onDestroy() {
        // The runtime is torn down before the activity's own teardown.
        entryProxy.destroy(this);
        super.onDestroy();
    }
}

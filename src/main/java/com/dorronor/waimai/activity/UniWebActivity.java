package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.UniLifeInteractionInfo;

/** The uni-app host; extras "uni_type", "uni_link", "uni_micropage_id", "uni_life_id", "uni_token", ... */
public class UniWebActivity extends AppCompatActivity {

    /** Opens a local-life page of the uni-app; extra "lifeInteractionInfo". */
    public static Intent buildIntentForLifeHome(Context context, UniLifeInteractionInfo info) {
        return new Intent(context, UniWebActivity.class).putExtra("lifeInteractionInfo", info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

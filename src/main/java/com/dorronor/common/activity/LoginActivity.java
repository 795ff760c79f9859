/*
 * Runs the login flow inside one navigation host and closes itself once a login succeeds. The
 * graph is inflated here so the password-change destination can be made the start before the graph
 * is set. Success is read from the activity-scoped ValidateCodeViewModel, which fragments
 * requesting it from this activity share. When the flag is true, the activity broadcasts the token
 * to this app's package, returns RESULT_OK and finishes.
 */
package com.dorronor.common.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.dorronor.common.utils.Api;
import com.dorronor.common.viewmodel.ValidateCodeViewModel;
import com.dorronor.waimai.R;
import com.umeng.socialize.UMShareAPI;

/** The login screen (Utils.getLoginIntent): hosts the login navigation graph (res/xml: aapt v1 has no res/navigation). */
public class LoginActivity extends AppCompatActivity {
    /** Extra (boolean): open on the password change of a logged-in member. */
    public static final String MODIFY_PASSWORD = "modifyPassword";
    /** PGPlugintest.UNI_LOGIN_ACTION: the uni-app waits for the token on it ("uni_token"). */
    private static final String UNI_LOGIN_ACTION = "com.shb.waimai.uni.login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        NavController navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_login)).getNavController();
        // The start destination has to be changed before setGraph; changing it afterwards would
        // not replace the start already shown.
        NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_login);
        if (getIntent().getBooleanExtra(MODIFY_PASSWORD, false)) graph.setStartDestination(R.id.modifyPassword);
        navController.setGraph(graph);
        ViewModelProviders.of(this).get(ValidateCodeViewModel.class).getLoginSuccessFlag().observe(this, success -> {
            if (!success) return;
            // setPackage keeps the broadcast inside this app. Api.TOKEN is read at this moment, so
            // it must already hold the new token when the flag turns true.
            sendBroadcast(new Intent(UNI_LOGIN_ACTION).setPackage(getPackageName()).putExtra("uni_token", Api.TOKEN));
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

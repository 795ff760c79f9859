/*
 * Hosts one tab screen in a plain activity, looking it up by the "path" extra in a fixed table of
 * name and fragment-class pairs. The fragment is built from its class name through the fragment
 * factory, so every table entry must be a fully qualified class name. An unknown or missing path
 * finishes the activity at once.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorronor.waimai.R;

/** Shows the native screen named by a path of the uni-app footer: the home, order or mine tab of the app's bottom bar. */
public class ContainerActivity extends AppCompatActivity {
    private static final String[][] SCREENS = {{"home", "com.dorronor.waimai.home.fragment.NewHomeFragment"},
            {"order", "com.dorronor.common.fragment.CommonOrderListFragment"}, {"mine", "com.dorronor.waimai.mine.fragment.NewMineFragment"}};

    public static Intent buildIntent(Context context, String path) {
        return new Intent(context, ContainerActivity.class).putExtra("path", path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // On recreation the fragment manager restores the fragment already placed, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) return;
        String path = getIntent().getStringExtra("path");
        for (String[] screen : SCREENS) {
            if (!screen[0].equals(path)) continue;
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), screen[1]);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
            return;
        }
        finish();
    }
}

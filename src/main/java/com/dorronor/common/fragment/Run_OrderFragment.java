/*
 * Builds the errand order screen as a ViewPager of RunOrderAllFragment pages tied to a TabLayout.
 * There is one page per entry of R.array.run_order_tabs, and each tab is labelled from that array.
 */
package com.dorronor.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.dorronor.mall.adapter.FragmentAdapter;
import com.dorronor.waimai.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/** The errand orders in tabs (R.array.run_order_tabs), a RunOrderAllFragment each. */
public class Run_OrderFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager vpOrder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_order, container, false);
        ButterKnife.bind(this, view);
        String[] titles = getResources().getStringArray(R.array.run_order_tabs);
        ArrayList<Fragment> pages = new ArrayList<>();
        // The page index becomes the status sent to the server, so the array's order must match
        // it: the first title gives status 0, the second status 1.
        for (int i = 0; i < titles.length; i++) pages.add(RunOrderAllFragment.newInstance(i));
        vpOrder.setAdapter(new FragmentAdapter(getChildFragmentManager(), pages));
        tabLayout.setupWithViewPager(vpOrder);
        // Runs after setupWithViewPager has created the tabs, and expects as many tabs as titles.
        for (int i = 0; i < titles.length; i++) tabLayout.getTabAt(i).setText(titles[i]);
        return view;
    }
}

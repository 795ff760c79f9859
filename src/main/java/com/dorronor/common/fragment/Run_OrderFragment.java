package com.dorronor.common.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** The errand orders in tabs. */
public class Run_OrderFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager vpOrder;
}

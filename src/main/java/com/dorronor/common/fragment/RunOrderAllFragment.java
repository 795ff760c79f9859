package com.dorronor.common.fragment;

import androidx.fragment.app.Fragment;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

/** One tab of the errand orders: the list. */
public class RunOrderAllFragment extends Fragment {
    LRecyclerView list;
    MultipleStatusView statusview;
}

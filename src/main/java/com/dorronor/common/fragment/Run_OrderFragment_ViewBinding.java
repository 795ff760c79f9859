/*
 * Binds a Run_OrderFragment's tab bar and view pager from a root view on construction, and nulls
 * them again in unbind, allowed once.
 */
package com.dorronor.common.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.shayu.waimai.R;

public class Run_OrderFragment_ViewBinding implements Unbinder {
  private Run_OrderFragment target;

  @UiThread
  public Run_OrderFragment_ViewBinding(Run_OrderFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its view is missing or of another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.vp_order, "field 'vpOrder'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Run_OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound views.
    target.tabLayout = null;
    target.vpOrder = null;
  }
}

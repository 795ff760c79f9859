/*
 * Binds a RunOrderAllFragment's list and status view from a root view on construction, and clears
 * them in unbind, which may run once.
 */
package com.dorronor.common.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.shayu.waimai.R;

public class RunOrderAllFragment_ViewBinding implements Unbinder {
  private RunOrderAllFragment target;

  @UiThread
  public RunOrderAllFragment_ViewBinding(RunOrderAllFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is missing from source or names a view of another
    // type.
    target.list = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'list'", LRecyclerView.class);
    target.statusview = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.main_multiplestatusview, "field 'statusview'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunOrderAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call fails at the check above.
    this.target = null;

    target.list = null;
    target.statusview = null;
  }
}

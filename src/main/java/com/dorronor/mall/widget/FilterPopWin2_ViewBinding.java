/*
 * Wires FilterPopWin2's annotated view fields and its click handler to views found under a source
 * view, and undoes that on unbind. The constructor looks up each required id, stores the view in
 * the target and gives the two buttons debouncing listeners that forward to target.onClick. The
 * button views are kept so unbind can detach their listeners. unbind may run only once per
 * binding.
 */
package com.dorronor.mall.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class FilterPopWin2_ViewBinding implements Unbinder {
  private FilterPopWin2 target;

  private View tvClearView;
  private View tvSureView;

  @UiThread
  public FilterPopWin2_ViewBinding(FilterPopWin2 target) {
    // The one-argument form searches the popup itself, which suits a View subclass bound without a
    // separate root view.
    this(target, target);
  }

  @UiThread
  public FilterPopWin2_ViewBinding(final FilterPopWin2 target, View source) {
    this.target = target;

    // Throws if the id is absent under source or the view is not the requested class, so the
    // layout and the fields must stay in step.
    target.rvProductsCate = Utils.findRequiredViewAsType(source, R.id.rvProductsCate, "field 'rvProductsCate'", RecyclerView.class);
    target.rvProductType = Utils.findRequiredViewAsType(source, R.id.rvProductType, "field 'rvProductType'", RecyclerView.class);
    target.rvNeedYuyue = Utils.findRequiredViewAsType(source, R.id.rvNeedYuyue, "field 'rvNeedYuyue'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    // The debouncing wrapper filters rapid repeated clicks before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPopWin2 target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProductsCate = null;
    target.rvProductType = null;
    target.rvNeedYuyue = null;
    target.tvClear = null;
    target.tvSure = null;
    target.rlRoot = null;

    // Removing the listeners drops the anonymous classes that capture target, so the buttons no
    // longer point back at the popup.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

/*
 * Connects FilterPopWin's annotated view fields and click handler to views inside the inflated
 * content view it is given, and undoes that on unbind. Each required id is looked up and assigned
 * to the target. The two buttons get debouncing listeners that call target.onClick, and those
 * button views are kept so unbind can detach them. A second unbind throws.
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

public class FilterPopWin_ViewBinding implements Unbinder {
  private FilterPopWin target;

  private View tvClearView;
  private View tvSureView;

  /**
   * Only this two-argument form exists, matching bind(this, view), because a PopupWindow is not a
   * view and the inflated layout serves as the search root.
   */
  @UiThread
  public FilterPopWin_ViewBinding(final FilterPopWin target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has the wrong class, so the layout must keep all six
    // ids.
    target.rvProductsCate = Utils.findRequiredViewAsType(source, R.id.rvProductsCate, "field 'rvProductsCate'", RecyclerView.class);
    target.rvProductType = Utils.findRequiredViewAsType(source, R.id.rvProductType, "field 'rvProductType'", RecyclerView.class);
    target.rvNeedYuyue = Utils.findRequiredViewAsType(source, R.id.rvNeedYuyue, "field 'rvNeedYuyue'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    // Both buttons share target.onClick, which tells them apart by view id; the wrapper filters
    // rapid repeated clicks first.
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
    FilterPopWin target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProductsCate = null;
    target.rvProductType = null;
    target.rvNeedYuyue = null;
    target.tvClear = null;
    target.tvSure = null;
    target.rlRoot = null;

    // Detaching the listeners removes the captured reference to target from the button views.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

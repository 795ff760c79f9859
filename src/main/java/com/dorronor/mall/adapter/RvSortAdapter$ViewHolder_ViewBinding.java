/*
 * Fills the three view fields of an RvSortAdapter row holder from its inflated layout and clears
 * them again on unbind; ButterKnife.bind in the holder's constructor finds this class by its name,
 * so the name must stay paired with RvSortAdapter.ViewHolder.
 */
package com.dorronor.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvSortAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvSortAdapter.ViewHolder target;

  @UiThread
  public RvSortAdapter$ViewHolder_ViewBinding(RvSortAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.rlRootItem = Utils.findRequiredViewAsType(source, R.id.rl_root_item, "field 'rlRootItem'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivChooseState = Utils.findRequiredViewAsType(source, R.id.iv_choose_state, "field 'ivChooseState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSortAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRootItem = null;
    target.tvTitle = null;
    target.ivChooseState = null;
  }
}

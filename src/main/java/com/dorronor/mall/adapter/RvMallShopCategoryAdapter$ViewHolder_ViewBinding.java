/*
 * Binds a RvMallShopCategoryAdapter.ViewHolder to its views in ButterKnife's style. The
 * constructor finds the root layout, title and selection icon by id and assigns them to the
 * holder's fields, and unbind nulls them again. findRequiredViewAsType throws if a view is missing
 * or of a different type.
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

public class RvMallShopCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMallShopCategoryAdapter.ViewHolder target;

  @UiThread
  public RvMallShopCategoryAdapter$ViewHolder_ViewBinding(RvMallShopCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlRootItem = Utils.findRequiredViewAsType(source, R.id.rl_root_item, "field 'rlRootItem'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivChooseState = Utils.findRequiredViewAsType(source, R.id.iv_choose_state, "field 'ivChooseState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMallShopCategoryAdapter.ViewHolder target = this.target;
    // Unbinding is one-shot, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above.
    this.target = null;

    target.rlRootItem = null;
    target.tvTitle = null;
    target.ivChooseState = null;
  }
}

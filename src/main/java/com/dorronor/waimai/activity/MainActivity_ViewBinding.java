/*
 * Binds MainActivity's two views for ButterKnife. The constructors look up appbar_bottom and
 * fl_placeholder by id in the given view tree, the decor view by default, and assign them to the
 * activity's fields; unbind clears them. Because unbind nulls target, a second call throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.dorronor.waimai.home.widget.AppBottomBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding( MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type, naming the quoted
    // field in its message.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.appbar_bottom, "field 'mBottomBar'", AppBottomBar.class);
    target.flPlaceholder = Utils.findRequiredViewAsType(source, R.id.fl_placeholder, "field 'flPlaceholder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.flPlaceholder = null;
  }
}

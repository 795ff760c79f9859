/*
 * Binds the view fields of ToPayActivity by looking up each one by id under a root view and
 * checking it has the expected type, and clears them again in unbind. The one-argument constructor
 * hands the activity's window decor view to the two-argument constructor, which does the lookups.
 * unbind may run only once per binding: it nulls the stored target, so a second call finds nothing
 * and throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ToPayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind tells that the
   * bindings were already cleared.
   */
  private ToPayActivity target;

  @UiThread
  public ToPayActivity_ViewBinding(ToPayActivity target) {
    // Searches the whole window, so the activity's content view must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToPayActivity_ViewBinding(ToPayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.OrderId, "field 'mTvOrderId'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.PayMoney, "field 'mTvPayMoney'", TextView.class);
    target.mLayalipay = Utils.findRequiredViewAsType(source, R.id.layzhifubao, "field 'mLayalipay'", LinearLayout.class);
    target.mIvalipay = Utils.findRequiredViewAsType(source, R.id.mIvAlipay, "field 'mIvalipay'", ImageView.class);
    target.mLaywechat = Utils.findRequiredViewAsType(source, R.id.wechat_ll, "field 'mLaywechat'", LinearLayout.class);
    target.mIvwechat = Utils.findRequiredViewAsType(source, R.id.mIvwechat, "field 'mIvwechat'", ImageView.class);
    target.mlaybalance = Utils.findRequiredViewAsType(source, R.id.layyue, "field 'mlaybalance'", LinearLayout.class);
    target.mIvbalance = Utils.findRequiredViewAsType(source, R.id.mIvyue, "field 'mIvbalance'", ImageView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayActivity target = this.target;
    // Reading and clearing the field first makes a repeated unbind fail fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from keeping references to its views after unbinding.
    target.tvTitle = null;
    target.toolbar = null;
    target.mTvOrderId = null;
    target.mTvPayMoney = null;
    target.mLayalipay = null;
    target.mIvalipay = null;
    target.mLaywechat = null;
    target.mIvwechat = null;
    target.mlaybalance = null;
    target.mIvbalance = null;
    target.mTvSubmit = null;
  }
}

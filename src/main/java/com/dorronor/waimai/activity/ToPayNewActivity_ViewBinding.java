/*
 * Binds ToPayNewActivity's views to its fields and wires their clicks. The constructor looks up
 * each required view under the source view and stores it in the matching field of the target. It
 * then gives five of them debounced click listeners that forward to target.onViewClicked. unbind
 * undoes all of this: it detaches those listeners and clears every field. A binding can be unbound
 * once; the target reference it holds, or null, shows whether that has happened.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

/**
 * Binds the views of ToPayNewActivity (layout activity_pay_order_layout) in the form of ToPayActivity_ViewBinding;
 * the channel rows and the back icon send their clicks to onViewClicked.
 */
public class ToPayNewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private ToPayNewActivity target;
  /**
   * Holds the views given listeners, so unbind removes exactly those and no others.
   */
  private View[] clickViews;

  @UiThread
  public ToPayNewActivity_ViewBinding(ToPayNewActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToPayNewActivity_ViewBinding(final ToPayNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted field text names the field in that failure's message.
    target.clAli = Utils.findRequiredViewAsType(source, R.id.cl_ali, "field 'clAli'", ConstraintLayout.class);
    target.clWechatFriend = Utils.findRequiredViewAsType(source, R.id.clWechatFriend, "field 'clWechatFriend'", ConstraintLayout.class);
    target.clMoney = Utils.findRequiredViewAsType(source, R.id.cl_money, "field 'clMoney'", ConstraintLayout.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.clWechat = Utils.findRequiredViewAsType(source, R.id.cl_wechat, "field 'clWechat'", ConstraintLayout.class);
    target.ivAli = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'ivAli'", ImageView.class);
    target.ivWechatFriend = Utils.findRequiredViewAsType(source, R.id.ivWechatFriend, "field 'ivWechatFriend'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'ivMoney'", ImageView.class);
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    target.tag4 = Utils.findRequiredViewAsType(source, R.id.tag4, "field 'tag4'", TextView.class);
    target.tvAliTip = Utils.findRequiredViewAsType(source, R.id.tv_ali_tip, "field 'tvAliTip'", TextView.class);
    target.tvMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_money_tip, "field 'tvMoneyTip'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvPaymentAmount = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'tvPaymentAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWechatTip = Utils.findRequiredViewAsType(source, R.id.tv_wechat_tip, "field 'tvWechatTip'", TextView.class);
    // vBg and vBg2 are kept as plain View, so no type is checked for them.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.vBg2 = Utils.findRequiredView(source, R.id.v_bg2, "field 'vBg2'");
    // Only these five views forward clicks; btConfirm is bound above but gets no listener here.
    clickViews = new View[]{target.clWechatFriend, target.ivBack, target.clMoney, target.clAli, target.clWechat};
    for (View view : clickViews) {
      // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
      // double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayNewActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Removing the listeners first means the views no longer keep references to the activity
    // through their anonymous listeners.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;

    // Each field is cleared so the activity keeps no views after unbinding.
    target.clAli = null;
    target.clWechatFriend = null;
    target.clMoney = null;
    target.btConfirm = null;
    target.clWechat = null;
    target.ivAli = null;
    target.ivWechatFriend = null;
    target.ivBack = null;
    target.ivMoney = null;
    target.ivWechat = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.tag4 = null;
    target.tvAliTip = null;
    target.tvMoneyTip = null;
    target.tvMore = null;
    target.tvPaymentAmount = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvWechatTip = null;
    target.vBg = null;
    target.vBg2 = null;
  }
}

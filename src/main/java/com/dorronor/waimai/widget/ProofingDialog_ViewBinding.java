/*
 * Links ProofingDialog's view fields to views in its window and sends close-icon clicks to its
 * onClick. The constructor looks up each view by ID and throws if one is missing or has the wrong
 * type. It keeps the close view so that unbind can remove its listener. unbind clears the three
 * fields and works once; a second call throws IllegalStateException.
 */
package com.dorronor.waimai.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ProofingDialog_ViewBinding implements Unbinder {
  private ProofingDialog target;

  private View ivCloseView;

  @UiThread
  public ProofingDialog_ViewBinding(ProofingDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content view has to be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProofingDialog_ViewBinding(final ProofingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // ButterKnife's debouncing listener wraps the callback so that rapid repeated taps are not all
    // passed on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivStylePicture = Utils.findRequiredViewAsType(source, R.id.iv_pic_style, "field 'ivStylePicture'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProofingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above instead of clearing
    // fields twice.
    this.target = null;

    target.ivClose = null;
    target.ivStylePicture = null;
    target.tvMessage = null;

    // The listener is removed so the view no longer holds a reference back to the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

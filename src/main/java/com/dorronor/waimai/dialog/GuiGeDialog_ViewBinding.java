/*
 * Fills the view fields of GuiGeDialog by id and routes clicks on three views to its
 * onViewClicked. The constructor looks up every view under a root and assigns it to the matching
 * field. It then puts one debounced listener on the close icon, tvMinus and tvAdd. unbind clears
 * all of this exactly once.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/** Binds the annotated fields of GuiGeDialog and routes the close, minus and add clicks to onViewClicked. */
public class GuiGeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind fail.
   */
  private GuiGeDialog target;

  /**
   * Kept so that unbind can remove the listeners from exactly the views that received them.
   */
  private View[] clickViews;

  @UiThread
  public GuiGeDialog_ViewBinding(GuiGeDialog target) {
    // Uses the dialog's window decor view as the root, so the dialog's content view must already
    // be set before binding, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuiGeDialog_ViewBinding(final GuiGeDialog target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing under the root or the view has another
    // type. The quoted text names the field in that error.
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    target.tvCommCount = Utils.findRequiredViewAsType(source, R.id.tv_comm_count, "field 'tvCommCount'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.tvActivitySymbol = Utils.findRequiredViewAsType(source, R.id.tv_activity_symbol, "field 'tvActivitySymbol'", TextView.class);
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
    target.tvXiangou = Utils.findRequiredViewAsType(source, R.id.tv_xiangou, "field 'tvXiangou'", TextView.class);
    target.tvShenyu = Utils.findRequiredViewAsType(source, R.id.tv_shenyu, "field 'tvShenyu'", TextView.class);
    target.tvCommPices = Utils.findRequiredViewAsType(source, R.id.tv_comm_pices, "field 'tvCommPices'", TextView.class);
    target.tvCommProduct = Utils.findRequiredViewAsType(source, R.id.tv_comm_product, "field 'tvCommProduct'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tflSpec = Utils.findRequiredViewAsType(source, R.id.tfl_spec, "field 'tflSpec'", TagFlowLayout.class);
    target.llSpec = Utils.findRequiredViewAsType(source, R.id.ll_spec, "field 'llSpec'", LinearLayout.class);
    target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
    target.llAttr = Utils.findRequiredViewAsType(source, R.id.ll_attr, "field 'llAttr'", LinearLayout.class);
    target.tvStartSale = Utils.findRequiredViewAsType(source, R.id.tv_start_sale, "field 'tvStartSale'", TextView.class);
    // The close icon is looked up here without being stored in any field. tvMinus and tvAdd are
    // read from the fields, so this line must come after the assignments above it.
    clickViews = new View[]{Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'"), target.tvMinus, target.tvAdd};
    for (View view : clickViews) {
      // A DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
      // a quick double tap on minus or add reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GuiGeDialog target = this.target;
    // Calling unbind twice throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMinus = null;
    target.tvCommCount = null;
    target.tvAdd = null;
    target.llActivity = null;
    target.tvActivitySymbol = null;
    target.tvCommentName = null;
    target.tvXiangou = null;
    target.tvShenyu = null;
    target.tvCommPices = null;
    target.tvCommProduct = null;
    target.tvOriginalPrice = null;
    target.tflSpec = null;
    target.llSpec = null;
    target.rvAttr = null;
    target.llAttr = null;
    target.tvStartSale = null;

    // Removing the listeners drops their references to the dialog. The array is then cleared too.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}

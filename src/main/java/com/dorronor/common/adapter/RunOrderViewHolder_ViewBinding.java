/*
 * Butter Knife Unbinder for RunOrderViewHolder. The constructor assigns the target's twelve
 * @BindView fields from the row view, matching the ids in those annotations, and unbind sets them
 * back to null. Typed fields go through findRequiredViewAsType, which throws with the field name
 * if the id is absent or the view has another class. vBg is a plain View, so it uses
 * findRequiredView.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dorronor.waimai.R;

public class RunOrderViewHolder_ViewBinding implements Unbinder {
    private RunOrderViewHolder target;

    @UiThread
    public RunOrderViewHolder_ViewBinding(RunOrderViewHolder target, View source) {
        // The target is kept only so unbind can clear it. Each assignment below must stay in step
        // with a @BindView field and its id in RunOrderViewHolder.
        this.target = target;
        target.stvType = Utils.findRequiredViewAsType(source, R.id.stv_type, "field 'stvType'", SuperTextView.class);
        target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
        target.tvOrderMsg = Utils.findRequiredViewAsType(source, R.id.tv_order_msg, "field 'tvOrderMsg'", TextView.class);
        target.tvGouAddr = Utils.findRequiredViewAsType(source, R.id.tv_gou_addr, "field 'tvGouAddr'", TextView.class);
        target.tvFaAddr = Utils.findRequiredViewAsType(source, R.id.tv_fa_addr, "field 'tvFaAddr'", TextView.class);
        target.tvPeiAmount = Utils.findRequiredViewAsType(source, R.id.tv_pei_amount, "field 'tvPeiAmount'", TextView.class);
        target.llPeiAmount = Utils.findRequiredViewAsType(source, R.id.ll_pei_amount, "field 'llPeiAmount'", LinearLayout.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.ivGou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'ivGou'", ImageView.class);
        target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local and nulling the field before clearing makes unbind
        // single-use: a second call throws IllegalStateException.
        RunOrderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.stvType = null;
            target.tvOrderInfo = null;
            target.tvOrderMsg = null;
            target.tvGouAddr = null;
            target.tvFaAddr = null;
            target.tvPeiAmount = null;
            target.llPeiAmount = null;
            target.tvOne = null;
            target.tvPay = null;
            target.llOrder = null;
            target.ivGou = null;
            target.vBg = null;
        }
    }
}

/*
 * Butter Knife Unbinder for RunOrderAdapter.MyViewHolder. The constructor fills eleven view fields
 * of the target from the row view and keeps the target, and unbind clears those same fields. Each
 * lookup uses Utils.findRequiredViewAsType, which throws with the quoted field name when the id is
 * missing or the view has another class. unbind can succeed only once per binding.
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

public class RunOrderAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private RunOrderAdapter.MyViewHolder target;

    @UiThread
    public RunOrderAdapter$MyViewHolder_ViewBinding(RunOrderAdapter.MyViewHolder target, View source) {
        // The target is kept only so unbind knows which holder to clear. The quoted field names
        // appear in the exception when a view can't be found.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and this.target is nulled before clearing, so a second
        // unbind throws IllegalStateException instead of clearing again. Nulling the fields drops
        // the holder's references to the row views.
        RunOrderAdapter.MyViewHolder target = this.target;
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
        }
    }
}

/*
 * Butter Knife Unbinder for RunOrderStatusAdapter.MyViewHolder. It sets the status text, the
 * status image and two plain views, left and right, from the row, and nulls them again on unbind,
 * which may run once.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RunOrderStatusAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private RunOrderStatusAdapter.MyViewHolder target;

    @UiThread
    public RunOrderStatusAdapter$MyViewHolder_ViewBinding(RunOrderStatusAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // viewRight and viewLeft are plain View fields, so findRequiredView needs no type check; a
        // missing id still throws.
        target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because this.target is nulled below, a second call finds null here and throws.
        RunOrderStatusAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvStatus = null;
            target.viewRight = null;
            target.ivStatus = null;
            target.viewLeft = null;
        }
    }
}

/*
 * Connects an address list row's holder to its views: the constructor finds the root layout and
 * the two text views inside the row view and stores them on the holder, and unbind drops those
 * references and the stored holder. The constructor must run first, and unbind may run only once.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class AddressItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AddressItemAdapter.MyViewHolder target;

    @UiThread
    public AddressItemAdapter$MyViewHolder_ViewBinding(AddressItemAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.subAddress = Utils.findRequiredViewAsType(source, R.id.sub_address, "field 'subAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressItemAdapter.MyViewHolder target = this.target;
        // A second unbind finds the stored holder already null and throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.address = null;
        target.subAddress = null;
    }
}

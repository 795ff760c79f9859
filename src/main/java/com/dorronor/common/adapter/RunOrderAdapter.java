/*
 * Shows errand orders in rows built on RunOrderViewHolder, each with a horizontal strip of order
 * steps under the usual order content. On every bind the row gets the adapter's current action
 * listener and is filled from the item. It also receives a new RunOrderStatusAdapter made from the
 * run_order_steps array and the parsed order_status.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The errand orders of one tab: each row as in the order list, under the steps of the order. */
public class RunOrderAdapter extends BaseRvAdapter<CommonOrderItemBean> {
    /**
     * Gets the action key and the order. It is handed to a row on each bind, so a change reaches
     * rows only as they rebind.
     */
    public Function2<String, CommonOrderItemBean, Unit> onActionClickListener;

    public RunOrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(getLayoutResourceId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        CommonOrderItemBean item = data.get(position);
        MyViewHolder row = (MyViewHolder) holder;
        row.setOnActionClickListener(onActionClickListener);
        row.bindData(item);
        // A new step adapter is made per bind, since its reached step is fixed at construction;
        // for example, an order_status of 2 selects the first three steps.
        RunOrderStatusAdapter steps = new RunOrderStatusAdapter(context, Utils.parseInt(item.order_status));
        steps.addData(Arrays.asList(context.getResources().getStringArray(R.array.run_order_steps)));
        row.rvStatus.setAdapter(steps);
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.item_run_order_layout;
    }

    /** RunOrderViewHolder without the header: the whole row stands for it. */
    static class MyViewHolder extends RunOrderViewHolder {
        final RecyclerView rvStatus;

        MyViewHolder(View itemView) {
            super(itemView);
            vBg = itemView;
            rvStatus = itemView.findViewById(R.id.rv_status);
            // The layout manager is set once per holder; only the adapter is swapped on bind.
            rvStatus.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }
}

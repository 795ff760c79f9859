/*
 * Draws one cell per step label, with an icon and a connector line on each side. The icon is
 * selected for every position up to and including the current step. The outer lines of the first
 * and last cells are hidden, so the connectors run only between icons.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.dorronor.waimai.R;

/** The steps of an errand order, reached up to the current one (a cancelled order, below 0: none). */
public class RunOrderStatusAdapter extends BaseRvAdapter<String> {
    private final int current;

    public RunOrderStatusAdapter(Context context, int current) {
        super(context);
        this.current = current;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(getLayoutResourceId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        MyViewHolder step = (MyViewHolder) holder;
        step.tvStatus.setText(data.get(position));
        // With current 1 and four steps, positions 0 and 1 are selected and positions 2 and 3 are
        // not.
        step.ivStatus.setSelected(position <= current);
        // INVISIBLE, not GONE, keeps the cell's width so the icons stay evenly placed.
        step.viewLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        step.viewRight.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.item_run_status_layout;
    }

    static class MyViewHolder extends BaseViewHolder {
        TextView tvStatus;
        View viewRight;
        ImageView ivStatus;
        View viewLeft;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

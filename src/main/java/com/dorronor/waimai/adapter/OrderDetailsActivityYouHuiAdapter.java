/*
 * Feeds a ListView one row per YouHuiModel, showing its title and its amount with a "-" sign in
 * front.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorronor.common.model.YouHuiModel;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

import java.util.ArrayList;

/** The discount lines of a takeaway order: title and "-" amount. */
public class OrderDetailsActivityYouHuiAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<YouHuiModel> list;

    public OrderDetailsActivityYouHuiAdapter(Context context, ArrayList<YouHuiModel> list) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0. A non-null list is kept by reference
        // rather than copied.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YouHuiModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a row only when there is no recycled view to reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_youhui_layout, parent, false);
        }
        // The row's amount string is parsed with Utils.parseDouble and then formatted by
        // NumberFormatUtils, with "-" put in front of the result.
        YouHuiModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tv_youhui_title)).setText(model.title);
        ((TextView) view.findViewById(R.id.tv_youhui_amount)).setText("-" + NumberFormatUtils.getInstance().format(Utils.parseDouble(model.amount)));
        return view;
    }
}

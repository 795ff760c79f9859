/*
 * Subclasses reuse this popup and only narrow the listener type, keeping this behaviour. Titles
 * and keys go to RvSortAdapter through two separate calls. The adapter is protected so subclasses
 * can reach it.
 */
package com.dorronor.mall.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.mall.adapter.RvSortAdapter;
import com.dorronor.waimai.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

/** A single-choice list under the bar: shows the titles, reports the title and the key at its index, then closes. */
public class SortPopWin2 extends PartShadowPopupView {
    protected final RvSortAdapter mAdapter;

    public SortPopWin2(Context context) {
        super(context);
        RecyclerView rv = findViewById(R.id.rv_popwin);
        mAdapter = new RvSortAdapter(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(mAdapter);
    }

    /**
     * Titles pair with the keys from setSortDataList by index, so both lists need the same order.
     */
    public void setSortTitle(List<String> title) {
        mAdapter.setDataListTitle(title);
    }

    public void setSortDataList(List<String> data) {
        mAdapter.setDataList(data);
    }

    public void setListener(OnItemClickListener listener) {
        // The caller's listener runs while the popup is still showing; dismiss follows it.
        mAdapter.setListener((item, code) -> {
            listener.onClick(item, code);
            dismiss();
        });
    }

    public interface OnItemClickListener {
        void onClick(String label, String type);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.mall_popwin_list;
    }
}

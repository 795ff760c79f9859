/*
 * Shows the category items in a vertical list inside a part-shadow popup. The recycler view and
 * its adapter are set up right after super. Callers then hand in the categories with
 * setCategoryDataList and register setListener. A tap on a row goes from the adapter through the
 * wrapped listener.
 */
package com.dorronor.mall.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.mall.adapter.RvMallShopCategoryAdapter;
import com.dorronor.mall.model.MallShopCategoryBean;
import com.dorronor.waimai.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

/** The mall shop list's category popup: reports the chosen category's title and id, then closes. */
public class MallShopCategoryPopWin2 extends PartShadowPopupView {
    private final RvMallShopCategoryAdapter mAdapter;

    public MallShopCategoryPopWin2(Context context) {
        super(context);
        // The list comes from mall_popwin_list, the layout getImplLayoutId returns, which
        // SortPopWin2 also uses.
        RecyclerView rv = findViewById(R.id.rv_popwin);
        mAdapter = new RvMallShopCategoryAdapter(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(mAdapter);
    }

    public void setCategoryDataList(List<MallShopCategoryBean.ItemsBean> list) {
        mAdapter.setDataList(list);
    }

    public void setListener(OnItemClickListener listener) {
        // Wraps the caller's listener so that each tap reports the title and id first and only
        // then dismisses.
        mAdapter.setListener((name, id) -> {
            listener.onClick(name, id);
            dismiss();
        });
    }

    public interface OnItemClickListener {
        void onClick(String name, String id);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.mall_popwin_list;
    }
}

/*
 * Splits the HomeCategory items into parallel title and cate_id lists in the same order. The base
 * popup can therefore report the matching pair for a tapped row.
 */
package com.dorronor.mall.widget;

import android.content.Context;

import com.dorronor.waimai.model.HomeCategory;

import java.util.ArrayList;
import java.util.List;

/** The takeaway shop list's category popup: reports the chosen category's title and id. */
public class WaiMaiShopCategoryPopWin extends SortPopWin2 {
    public WaiMaiShopCategoryPopWin(Context context) {
        super(context);
    }

    public void setPrimaryDataList(List<HomeCategory.ItemsBean> items) {
        List<String> titles = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // A null list gives two empty lists.
        if (items != null) for (HomeCategory.ItemsBean item : items) {
            titles.add(item.title);
            ids.add(item.cate_id);
        }
        setSortTitle(titles);
        setSortDataList(ids);
    }

    public void setListener(OnItemClickListener listener) {
        // The method reference adapts this interface to the base one, keeping the argument order.
        super.setListener(listener::onClick);
    }

    public interface OnItemClickListener {
        void onClick(String title, String cateId);
    }
}

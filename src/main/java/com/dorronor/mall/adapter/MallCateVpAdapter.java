/*
 * Feeds category items to a ViewPager, with each page holding up to two rows of items. setData
 * splits the content into pages of columnCount * 2 items and stores the font colour.
 * instantiateItem builds each page as a RecyclerView with a grid layout and a MallCateAdapter
 * whose cells are one column wide. Each cell click is forwarded to the listener set through
 * setOnCateClickListener. The colour and pages are read when a page is instantiated, so pages
 * already on screen keep what they were built with.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dorronor.common.listener.BaseListener;
import com.dorronor.mall.model.HpCategoryBean;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

public class MallCateVpAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final int columnCount;
    private final List<List<HpCategoryBean.ContentBean>> pageData;
    /**
     * Screen width in pixels divided by the column count; for example 1080 / 5 = 216 pixels per
     * cell.
     */
    private final float columnWidth;
    private BaseListener<HpCategoryBean.ContentBean> listener;
    /**
     * Used until setData replaces it with the bean's font colour.
     */
    private String mTextColor = "000000";

    public MallCateVpAdapter(Context context, int columnCount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.columnCount = columnCount;
        pageData = new ArrayList<>();
        columnWidth = ((float) context.getResources().getDisplayMetrics().widthPixels) / columnCount;
    }

    /**
     * Empties the pages, so getCount returns 0 afterwards.
     */
    public void clearData(){
        pageData.clear();
    }

    public void setData(HpCategoryBean bean){
        pageData.clear();
        // The pages are subList views of the bean's content list, not copies.
        List<List<HpCategoryBean.ContentBean>> lists = buildPageData(bean.getContent());
        mTextColor = bean.getFont_color();
        pageData.addAll(lists);
    }

    // Splits the items into pages of two rows each.
    private List<List<HpCategoryBean.ContentBean>> buildPageData(List<HpCategoryBean.ContentBean> data){
        List<List<HpCategoryBean.ContentBean>> result = new ArrayList<>();
        if (data == null || data.size() == 0){
            return result;
        }
        // Ceiling division; with 4 columns a page holds 8 items, so 19 items give 19 / 8 = 2 plus
        // a remainder of 3, which makes 3 pages.
        int pageNum = data.size()/(columnCount*2);
        if (data.size() % (columnCount*2) > 0){
            pageNum ++;
        }
        for (int i = 0; i < pageNum; i ++){
            // Full pages span exactly columnCount * 2 items; the last page ends at the list size,
            // so for 19 items the pages are [0,8), [8,16) and [16,19).
            if (i < pageNum - 1){
                result.add(data.subList(i * columnCount*2,(i+1) * columnCount*2));
            }else {
                result.add(data.subList(i * columnCount*2,data.size()));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return pageData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the RecyclerView itself as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.vp_item_cate_layout,container,false);
        recyclerView.setLayoutManager(new GridLayoutManager(context,columnCount));
        recyclerView.setNestedScrollingEnabled(false);
        MallCateAdapter adapter = new MallCateAdapter(context,(int)columnWidth,mTextColor,columnCount);
        // The cell position inside the page is dropped, and the outer listener always receives 0.
        adapter.setOnItemClickListener((cellPosition, data) -> {
            if (listener != null){
                listener.onItemClick(0, data);
            }
        });
        adapter.addData(pageData.get(position));
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the RecyclerView that was added in instantiateItem.
        container.removeView((View) object);
    }

    public void setOnCateClickListener(BaseListener<HpCategoryBean.ContentBean> listener){
        this.listener = listener;
    }
}

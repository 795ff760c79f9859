/*
 * Feeds a grid one ImageView per MediaBean, loading each media picture rounded and centre-cropped.
 * setData replaces the whole list and redraws the grid.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;

import java.util.ArrayList;
import java.util.List;

/** The pictures of a same-city post in its grid, 100dp high cells. */
public class SameCityRecommendMediaAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeSameCityInfoRecommend.ItemsBean.MediaBean> data = new ArrayList<>();

    public SameCityRecommendMediaAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeSameCityInfoRecommend.ItemsBean.MediaBean> list) {
        data.clear();
        // Copies the elements, so later changes to the caller's list do not show. A null list
        // throws from addAll.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to ImageView, which holds only while every cell this
        // adapter gives out is one of its own ImageViews.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Converts 100dp to pixels; at density 3 this gives 300px.
        int height = (int) (100 * context.getResources().getDisplayMetrics().density);
        // Uses AbsListView.LayoutParams because the parent is a list-type view and expects that
        // params class.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Utils.LoadRoundPicture(context, data.get(position).media, imageView);
        return imageView;
    }
}

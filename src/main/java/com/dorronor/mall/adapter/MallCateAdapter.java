/*
 * Shows category items as grid cells of a fixed pixel width, each with an image loaded through
 * Glide and a title. The title can take a custom colour. Every row after the first gets a 10dp top
 * margin. The item list, context and click listener are inherited from BaseRvAdapter, and a cell
 * click passes its position and item to that listener.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.mall.model.HpCategoryBean;
import com.dorronor.waimai.R;

public class MallCateAdapter extends BaseRvAdapter<HpCategoryBean.ContentBean> {
    /**
     * Pixel width given to every cell when its holder is created, so each cell gets this width
     * whatever the layout file says.
     */
    private final int cateWidth;
    /**
     * Hex colour digits without the leading '#', which is added at bind time; null or empty leaves
     * the layout's own text colour.
     */
    private String textColor;
    /**
     * Divides the position to find the row, so it must not be zero.
     */
    private int columnCount;
    public MallCateAdapter(Context context,int width,String fontColor,int columnCount) {
        super(context);
        this.cateWidth = width;
        this.textColor = fontColor;
        this.columnCount = columnCount;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.itemView.getLayoutParams();
        layoutParams.width = cateWidth;
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        final HpCategoryBean.ContentBean bean = data.get(position);
        Glide.with(context).load(bean.getBanner()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontTransform()).into((ImageView) holder.getView(R.id.iv_cate));
        holder.setText(bean.getTitle(), R.id.tv_cate_name);
        // For "ff0000" the text becomes #ff0000; a value Color.parseColor rejects falls back to
        // #333333.
        if (!TextUtils.isEmpty(textColor)){
            try {
                ((TextView)holder.getView(R.id.tv_cate_name)).setTextColor(Color.parseColor("#"+textColor));
            }catch (Exception e){
                ((TextView)holder.getView(R.id.tv_cate_name)).setTextColor(Color.parseColor("#333333"));
            }

        }
        // The listener gets the position captured when this holder was bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null){
                listener.onItemClick(position, bean);
            }
        });
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The row is position / columnCount; with 4 columns, position 3 is row 0 and has no
        // margin, and position 4 is row 1 and gets a 10dp margin.
        if (position/this.columnCount == 0){
            layoutParams.topMargin = 0;
        }else{
            // Converts 10dp to pixels for the current screen density.
            layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10f,context.getResources().getDisplayMetrics());
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.list_item_home_cate_layout;
    }

}

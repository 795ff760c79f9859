/*
 * Lists shop categories and marks one row as selected with a red title and a visible check icon.
 * Tapping a row stores its position in mPosition and reports the row's title and cate_id to the
 * listener. The tap also redraws the list and dismisses the popup set through setPopWin if it is
 * showing. The data list is read directly from the caller's list on each bind.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.mall.model.MallShopCategoryBean;
import com.dorronor.waimai.R;

import java.util.List;

public class RvMallShopCategoryAdapter extends RecyclerView.Adapter<RvMallShopCategoryAdapter.ViewHolder>{

    private Context mContext;

    private List<MallShopCategoryBean.ItemsBean> mDataList;

    public interface OnItemClickListener {
        void onClick(String cateName,String cate_id);
    }

    private OnItemClickListener mListener;
    private PopupWindow mPopWin;

    /**
     * Index of the selected row; it starts at 0, so the first row is highlighted before any tap.
     */
    private int mPosition;

    public RvMallShopCategoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_sort,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mPosition == position){
            holder.tvTitle.setTextColor(Color.parseColor("#FF4D5B"));
            holder.ivChooseState.setVisibility(View.VISIBLE);
        } else{
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.ivChooseState.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(mDataList.get(position).getTitle());
        // A new listener is set on every bind, so the click always reads the latest mDataList.
        holder.rlRootItem.setOnClickListener(view -> {
            // Reads the holder's current adapter position at tap time rather than the position
            // from the bind.
            mPosition = holder.getAdapterPosition();
            if (mListener != null){
                mListener.onClick(mDataList.get(mPosition).getTitle(),mDataList.get(mPosition).getCate_id());
                // The highlight is redrawn only when a listener is set, although mPosition changes
                // either way.
                notifyDataSetChanged();
            }
            // Dismisses the popup whether or not a listener is set.
            if (mPopWin != null && mPopWin.isShowing()){
                mPopWin.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return null == mDataList || mDataList.isEmpty() ? 0 : mDataList.size();
    }

    public void setDataList(List<MallShopCategoryBean.ItemsBean> dataList){
        // Keeps the caller's list itself, so later changes to it appear on the next bind.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setPopWin(PopupWindow window){
        this.mPopWin = window;
    }

    public void setListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rl_root_item)
        RelativeLayout rlRootItem;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_choose_state)
        ImageView ivChooseState;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}

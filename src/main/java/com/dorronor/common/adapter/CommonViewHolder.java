/*
 * Row holder that caches child views by id in a SparseArray, with a static factory that inflates a
 * layout into a new holder and helpers for click listeners, text and visibility.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private Context mContext;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
    }

    /**
     * 创建ViewHolder
     *
     * @param context
     * @param parent
     * @param layoutId
     * @return
     */
    public static CommonViewHolder get(int layoutId, Context context, ViewGroup parent) {
        // Inflates with attachToRoot false, so the parent's layout params still apply while
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, view);
    }

    /**
     * 通过id获取控件
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(@IdRes int viewId) {
        // An id not found in the row is cached as null and returned as null, so the helpers below
        // throw NullPointerException for such ids. Each later lookup of that id repeats the
        // search, because a stored null reads the same as a cache miss.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public  void setOnClickListener(@IdRes int viewid,View.OnClickListener onClickListener){
        getView(viewid).setOnClickListener(onClickListener);
    }

    public void setTextViewText(@IdRes int viewId,String text){
        TextView tv=getView(viewId);
        tv.setText(text);
    }

    public void setVisiability(@IdRes int viewId, int visiability){
        View view=getView(viewId);
        view.setVisibility(visiability);
    }

}

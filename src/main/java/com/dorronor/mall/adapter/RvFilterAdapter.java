/*
 * Keeps one selected index over two parallel lists: mTitle holds the labels shown and mData the
 * values reported, so both must share the same order. Binding colours the chosen label green and
 * the rest dark grey. A tap updates mPosition and reports the chosen value, or "" when the choice
 * is cleared, to the listener. setTitle and setData fill the lists, while setPosition and
 * setSelectCate move the choice from outside.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;

import java.util.List;

/**
 * A single-choice grid of filter options: titles are shown, the value at the same index is reported. With
 * cancelable, a tap on the chosen option clears the choice and reports "".
 */
public class RvFilterAdapter extends RecyclerView.Adapter<RvFilterAdapter.ViewHolder> {

    private Context mContext;
    private boolean mCancelable;
    private List<String> mTitle;
    private List<String> mData;
    /**
     * -1 means nothing is chosen; any other value is an index into both mTitle and mData.
     */
    private int mPosition = -1;
    private OnItemClickListener mListener;

    public RvFilterAdapter(Context context) {
        // Defaults to cancelable, so tapping the chosen option again clears it.
        this(context, true);
    }

    public RvFilterAdapter(Context context, boolean cancelable) {
        this.mContext = context;
        this.mCancelable = cancelable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_filter_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(mTitle.get(position));
        holder.tvTitle.setTextColor(Color.parseColor(mPosition == position ? "#20AD20" : "#333333"));
        holder.tvTitle.setOnClickListener(view -> {
            // Reads the holder's position at tap time rather than the position captured at bind
            // time.
            int clicked = holder.getAdapterPosition();
            // With cancelable and option 2 chosen, tapping 2 gives -1 and reports "", while
            // tapping 3 gives 3 and reports mData.get(3). Without cancelable, tapping 2 again
            // keeps 2 and reports its value again.
            mPosition = mCancelable && clicked == mPosition ? -1 : clicked;
            if (mListener != null) {
                mListener.onClick(mPosition == -1 ? "" : mData.get(mPosition));
            }
            // Redraws every row, because the previously chosen row also has to go back to grey.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the titles alone; mData is read only when a tap reports a
        // value.
        return mTitle != null ? mTitle.size() : 0;
    }

    public void setTitle(List<String> title) {
        this.mTitle = title;
        notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /** -1: nothing chosen. */
    public void setPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    /** Chooses the option whose value is cate. */
    public void setSelectCate(String cate) {
        // indexOf returns -1 when cate isn't in mData, which means nothing is chosen. This needs
        // setData first. No notify is sent here, so the colours follow on the next bind.
        this.mPosition = mData.indexOf(cate);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView;
        }
    }
}

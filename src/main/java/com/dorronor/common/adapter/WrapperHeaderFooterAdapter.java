/*
 * Wraps another RecyclerView adapter and places header views before its rows and footer views
 * after them, all in one position space. Positions run headers first, then the wrapped items, then
 * footers. getItemViewType maps a position to a header or footer key, or to the wrapped adapter's
 * type. onCreateViewHolder uses that type to pick a stored view or to delegate, and
 * onBindViewHolder binds only wrapped rows, with their position shifted by the header count.
 */
package com.dorronor.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 向adapter头部和底部添加数据
 */
public class WrapperHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int ITEM_VIEW_TYPE_NORMAL = 291;

    private RecyclerView.Adapter adapter;
    /**
     * Header views are keyed by the view type they report. SparseArray keeps its keys sorted, so
     * headers appear in ascending key order, not in the order they were added.
     */
    private SparseArray<View> headers;
    /**
     * Footer views are keyed and ordered the same way, and a key may sit in headers or in footers
     * but not in both.
     */
    private SparseArray<View> footers;


    /**
     * 构造函数
     *
     * @param adapter adapter数据
     */
    public WrapperHeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        headers = new SparseArray<>();
        footers = new SparseArray<>();
        // The wrapped adapter's own notify calls are passed on, its rows shifted down by the
        // header count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved moves a single row, so only the two shifted positions are passed
                // on.
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    /**
     * 向头部添加数据
     *
     * @param header header数据
     */
    public void addHeader(int itemViewType, View header) {
        // Reusing a header key replaces that header's view. notifyDataSetChanged follows because
        // every later row may shift.
        if (footers.get(itemViewType) != null) {
            throw new IllegalArgumentException("在footer中有相同的key");
        }
        headers.put(itemViewType, header);
        notifyDataSetChanged();
    }

    /**
     * 向footer添加数据
     *
     * @param footer footer数据
     */
    public void addFooter(int itemViewType, View footer) {
        if (headers.get(itemViewType) != null) {
            throw new IllegalArgumentException("在header中有相同的key");
        }
        footers.put(itemViewType, footer);
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    /**
     * With 2 headers and 5 items, positions 0-1 are headers, 2-6 are items and 7 onward are
     * footers.
     */
    private boolean isFooter(int position) {
        return position >= headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headers.keyAt(position);
        }
        if (isFooter(position)) {
            // The footer index counts from the first footer slot, so position 8 in that example
            // gives index 1.
            return footers.keyAt(position - headers.size() - adapter.getItemCount());
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type found among the headers or footers wraps the stored View in a
        // BaseViewHolder; any other type is created by the wrapped adapter.
        if (headers.get(viewType) != null) {
            return new BaseViewHolder(headers.get(viewType));
        }
        if (footers.get(viewType) != null) {
            return new BaseViewHolder(footers.get(viewType));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Header and footer rows are not bound, so their views keep whatever content the caller
        // gave them.
        if (headers.size() > 0 && headers.indexOfKey(itemViewType) >= 0) {
            return;
        }
        if (footers.size() > 0 && footers.indexOfKey(itemViewType) >= 0) {
            return;
        }
        // The wrapped adapter sees its own positions; for example, position 3 with 2 headers binds
        // its item 1.
        adapter.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

}

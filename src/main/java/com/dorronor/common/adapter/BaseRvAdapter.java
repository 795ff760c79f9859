/*
 * Base RecyclerView adapter that keeps its rows in its own list and builds each row's
 * BaseViewHolder by inflating the layout a subclass picks for the view type. It reports the row
 * count from that same list. Subclasses supply onBindViewHolder and read the shared data list and
 * whichever listener fields the caller has set; this class only stores those listeners and never
 * calls them. addData and clearData change the list without notifying RecyclerView, so the caller
 * has to notify it afterwards for the change to show.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.listener.ActionListener;
import com.dorronor.common.listener.BaseListener;
import com.dorronor.common.listener.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final LayoutInflater inflater;
    protected final Context context;
    protected final List<T> data;
    protected BaseListener<T> listener;


    protected ActionListener<T> actionListener;

    public void setActionListener(ActionListener<T> actionListener) {
        this.actionListener = actionListener;
    }

    protected ItemEventListener<T> eventListener;

    public BaseRvAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored. Any other list is appended after the existing rows in its
     * own order, duplicates included.
     */
    public void addData(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            data.addAll(datas);
        }
    }

    public void clearData() {
        data.clear();
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId = getLayoutResourceId(viewType);
        BaseViewHolder holder;
        // If inflating fails for any reason, the error is logged and a bare TextView stands in as
        // the row, so the list keeps drawing. Binding code that then looks up ids in that row will
        // not find them.
        try {
            View view = inflater.inflate(resId, parent, false);
            holder = new BaseViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CRASH", "onCreateViewHolder: "+getClass().getCanonicalName() );
            holder = new BaseViewHolder(new TextView(context));
        }
        return holder;
    }

    @LayoutRes
    public abstract int getLayoutResourceId(int viewType);

    public void setOnItemClickListener(BaseListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemEventListener(ItemEventListener<T> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

/*
 * Shows the comment rows under one post, each row a UICommentTextView filled from a
 * CommentItemsBean. setData replaces the whole list and redraws every row. Each bind wires two
 * callbacks to the single OnCommentListener. The text view's reply callback passes the row's
 * life_id, comment_id, this adapter and the row position to onComment. A plain click on the row
 * calls onCommentItemClicked. Both callbacks do nothing while no listener is set.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend.ItemsBean.CommentItemsBean;
import com.dorronor.waimai.widget.UICommentTextView;

import java.util.ArrayList;
import java.util.List;

/** The last comments under a same-city post: a tap on the commenter's name replies, a tap elsewhere opens the post. */
public class HomeItemCommentsRvAdapter extends RecyclerView.Adapter<HomeItemCommentsRvAdapter.ViewHolder> {
    private final Context context;
    /**
     * Holds the adapter's own copy, because setData copies the elements in. Later changes to the
     * caller's list do not reach the rows. A null list passed to setData throws from addAll.
     */
    private final List<CommentItemsBean> data = new ArrayList<>();
    private OnCommentListener onCommentListener;

    public interface OnCommentListener {
        void onComment(String life_id, String comment_id, HomeItemCommentsRvAdapter adapter, int childPosition);

        void onCommentItemClicked();
    }

    public HomeItemCommentsRvAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommentItemsBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root view of list_item_home_comment to be a UICommentTextView; any
        // other root fails here with a ClassCastException.
        return new ViewHolder((UICommentTextView) LayoutInflater.from(context).inflate(R.layout.list_item_home_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentItemsBean item = data.get(position);
        UICommentTextView textView = holder.textView;
        textView.setTextContent(item.nickname, item.reply_nickname, item.content);
        // CommentTextViewListener is an inner class of UICommentTextView, so it is created on this
        // row's view. Both listeners are set again on every bind because recycled views still hold
        // the callbacks of the item they showed before.
        textView.setCommentTextViewListener(textView.new CommentTextViewListener() {
            @Override
            public void OnReplyClick(Context context) {
                // Passes the position this row had when it was bound, so the receiver can locate
                // the row in this adapter.
                if (onCommentListener != null) onCommentListener.onComment(item.life_id, item.comment_id, HomeItemCommentsRvAdapter.this, position);
            }
        });
        textView.setOnClickListener(v -> {
            if (onCommentListener != null) onCommentListener.onCommentItemClicked();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final UICommentTextView textView;

        ViewHolder(UICommentTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}

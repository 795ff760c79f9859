/*
 * Shows a shop's reviews, each row with the reviewer's avatar and name, date, star score,
 * delivery-time line, text, a nested list of the goods ordered, and the shop's reply. addData
 * appends pages to a list that only grows. Each bind builds a fresh ProductAdapter for that
 * review's goods. The reply line appears only when the review has a reply.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.ShopCommentBean;
import com.dorronor.waimai.widget.UICommentTextView;

import java.util.ArrayList;
import java.util.List;

/** A shop's reviews: who, when, score, delivery time, text, the goods ordered and the shop's reply. */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Only grows: addData appends and nothing here clears it, so reloading the first page would
     * show its reviews twice.
     */
    private final List<ShopCommentBean> data = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /** Appends a page of reviews. */
    public void addData(List<ShopCommentBean> list) {
        // A null page adds nothing but the list still redraws.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShopCommentBean bean = data.get(position);
        Utils.LoadStrPicture(context, bean.face, holder.ivCommentHead);
        holder.tvCommentName.setText(bean.nickname);
        // The dateline text is parsed as a number before being formatted as year-month-day.
        holder.tvCommentTime.setText(Utils.convertDate(Utils.parseLong(bean.dateline), "yyyy-MM-dd"));
        // The score is parsed as a whole number, so the bar shows whole stars only.
        holder.rbComment.setRating(Utils.parseInt(bean.score));
        // The delivery time is inserted into the comment_delivery_fm format string.
        holder.tvCommentDelivery.setText(context.getString(R.string.comment_delivery_fm, bean.pei_time));
        holder.tvComment.setText(bean.content);
        // A new layout manager and goods adapter are set on every bind, so a recycled row never
        // shows the goods of another review.
        holder.rvShopCarItem.setLayoutManager(new LinearLayoutManager(context));
        holder.rvShopCarItem.setAdapter(new ProductAdapter(context, bean.products));
        // Visibility is set in both branches because holders are reused; a row that once showed a
        // reply would otherwise keep showing it.
        if (TextUtils.isEmpty(bean.reply)) {
            holder.tvReplyComment.setVisibility(View.GONE);
        } else {
            holder.tvReplyComment.setVisibility(View.VISIBLE);
            ((UICommentTextView) holder.tvReplyComment).setTextContent(context.getString(R.string.comment_shop), bean.nickname, bean.reply);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_comment_head)
        RoundImageView ivCommentHead;
        @BindView(R.id.tv_comment_name)
        TextView tvCommentName;
        @BindView(R.id.tv_comment_time)
        TextView tvCommentTime;
        @BindView(R.id.rb_comment)
        RatingBar rbComment;
        @BindView(R.id.tv_comment_delivery)
        TextView tvCommentDelivery;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.rv_shop_car_item)
        RecyclerView rvShopCarItem;
        @BindView(R.id.tv_reply_comment)
        TextView tvReplyComment;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** The goods of the reviewed order, one title a row. */
    static class ProductAdapter extends BaseRvAdapter<ShopCommentBean.ProductsBean> {
        /**
         * The goods are added once at creation; the adapter is rebuilt for each bind instead of
         * being updated.
         */
        ProductAdapter(Context context, List<ShopCommentBean.ProductsBean> products) {
            super(context);
            addData(products);
        }

        @Override
        public int getLayoutResourceId(int viewType) {
            return R.layout.list_item_comment_product;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // setText takes the text first, then the view id.
            holder.setText(data.get(position).title, R.id.tv_title);
        }
    }
}

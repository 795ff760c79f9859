/*
 * Fills a comment row's holder with its views. The constructor finds the avatar image, the name
 * and time texts, the rating bar, the delivery and comment texts, a nested list and the reply text
 * inside the row view, and assigns each to a holder field. unbind nulls those fields and the
 * stored holder, so it works once per binding and must follow the constructor.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;

public class CommentAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter.MyViewHolder target;

    @UiThread
    public CommentAdapter$MyViewHolder_ViewBinding(CommentAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field when the row has no
        // view with that id or the view is not of the given class.
        target.ivCommentHead = Utils.findRequiredViewAsType(source, R.id.iv_comment_head, "field 'ivCommentHead'", RoundImageView.class);
        target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
        target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
        target.rbComment = Utils.findRequiredViewAsType(source, R.id.rb_comment, "field 'rbComment'", RatingBar.class);
        target.tvCommentDelivery = Utils.findRequiredViewAsType(source, R.id.tv_comment_delivery, "field 'tvCommentDelivery'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.rvShopCarItem = Utils.findRequiredViewAsType(source, R.id.rv_shop_car_item, "field 'rvShopCarItem'", RecyclerView.class);
        target.tvReplyComment = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment, "field 'tvReplyComment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored holder before its fields means any later unbind call hits the check
        // above and throws.
        this.target = null;

        target.ivCommentHead = null;
        target.tvCommentName = null;
        target.tvCommentTime = null;
        target.rbComment = null;
        target.tvCommentDelivery = null;
        target.tvComment = null;
        target.rvShopCarItem = null;
        target.tvReplyComment = null;
    }
}

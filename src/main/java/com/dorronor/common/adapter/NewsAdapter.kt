/*
 * Shows news items in a RecyclerView. An item with type "1" uses the video layout and any other
 * type uses the normal layout. getItemViewType picks the view type and getLayoutResourceId turns
 * it back into a layout. Binding fills the same view IDs in both layouts, so both layouts must
 * contain them. Tapping a row opens UniWebActivity with the item converted by toNewsDetail.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.widget.TextView

import com.dorronor.common.model.NewsInfoBean
import com.dorronor.common.model.toNewsDetail
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

class NewsAdapter(context: Context) : BaseRvAdapter<NewsInfoBean>(context) {

    companion object {
        /**
         * These only need to differ from each other, since getLayoutResourceId compares against
         * VIEW_TYPE_VIDEO and treats anything else as normal.
         */
        private const val VIEW_TYPE_NORMAL = 18
        private const val VIEW_TYPE_VIDEO = 19
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return if ("1" == item.type) {
            VIEW_TYPE_VIDEO
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.getView<TextView>(R.id.tv_type_tag).text = item.from
        holder.getView<TextView>(R.id.tv_content).text = item.title
        // The view and comment counts are passed into format strings rather than set as raw text.
        holder.getView<TextView>(R.id.tv_read_count).text = context.getString(R.string.read_count_format, item.views)
        holder.getView<TextView>(R.id.tv_comment_count).text = context.getString(R.string.comment_count_format, item.comments)
        Utils.LoadRoundPicture(context, item.thumb, holder.getView(R.id.iv_image))
        holder.itemView.setOnClickListener {
            context.startActivity(UniWebActivity.buildIntentForLifeHome(context, item.toNewsDetail()))
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return if (viewType == VIEW_TYPE_VIDEO) {
            R.layout.list_item_news_video_layout
        } else {
            R.layout.list_item_news_normal_layout
        }
    }
}

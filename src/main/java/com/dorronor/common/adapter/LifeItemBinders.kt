/*
 * Fills the recycled rows of the life lists from a LifeInfoBean, with one public binder per kind
 * of post: job, house, second-hand, community and full post. The binders set texts and pictures
 * straight from the bean and share two private helpers, bindUser for avatar and name and bindTags
 * for the tag strip. Every click handler is an optional callback from the adapter, so a null one
 * makes the tap do nothing. Containers filled with created views are emptied first, because a
 * recycled holder still has the previous post's views.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.TagInfoBean
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.dp2px
import com.dorronor.common.utils.requestCollect
import com.dorronor.common.utils.requestZan
import com.dorronor.waimai.R
import com.github.ielse.imagewatcher.ImageWatcherHelper

// The full-size rows of the life lists (style "1" and the home life list), shared by their adapters.

fun bindJobItemData(context: Context, item: LifeInfoBean, holder: BaseViewHolder, onTagClick: ((LifeInfoBean, TagInfoBean) -> Unit)?) {
    holder.getView<TextView>(R.id.tv_title).text = item.title
    // A missing inherent_attr gives null, which the TextView shows as empty text.
    holder.getView<TextView>(R.id.tv_price).text = item.inherent_attr?.salary
    holder.getView<TextView>(R.id.tv_time).text = item.format_dateline
    bindTags(context, item, holder, onTagClick)
}

fun bindHouseItemData(context: Context, item: LifeInfoBean, holder: BaseViewHolder, onTagClick: ((LifeInfoBean, TagInfoBean) -> Unit)?) {
    Utils.LoadRoundPicture(context, item.thumb, holder.getView(R.id.iv_picture))
    holder.getView<TextView>(R.id.tv_title).text = item.title
    holder.getView<TextView>(R.id.tv_price).text = context.getString(R.string.house_price_format2, item.inherent_attr?.price)
    holder.getView<TextView>(R.id.tv_time).text = item.format_dateline
    bindTags(context, item, holder, onTagClick)
}

fun bindSecondHandItemData(context: Context, item: LifeInfoBean, holder: BaseViewHolder) {
    Utils.LoadRoundPicture(context, item.thumb, holder.getView(R.id.iv_picture))
    holder.getView<TextView>(R.id.tv_title).text = item.title
    holder.getView<TextView>(R.id.tv_price).text = "￥${item.inherent_attr?.price}"
    holder.getView<TextView>(R.id.tv_contact_name).text = item.nickname
    holder.getView<TextView>(R.id.tv_time).text = item.format_dateline
}

fun bindCommunityItemData(context: Context, item: LifeInfoBean, holder: BaseViewHolder,
                          onTagClick: ((LifeInfoBean, TagInfoBean) -> Unit)?, onImageClick: ((LifeInfoBean) -> Unit)?) {
    bindUser(context, item, holder, onImageClick)
    holder.getView<TextView>(R.id.tv_title).text = item.title
    Utils.LoadRoundPicture(context, item.thumb, holder.getView(R.id.iv_picture))
    bindTags(context, item, holder, onTagClick)
}

/** A post: author (tap: their page), category (tap: its list), text, pictures (tap: preview), tags, like and follow. */
fun bindLifeItemData(context: Context, item: LifeInfoBean, holder: BaseViewHolder,
                     onTagClick: ((LifeInfoBean, TagInfoBean) -> Unit)?, onCateClick: ((LifeInfoBean) -> Unit)?,
                     onImageClick: ((LifeInfoBean) -> Unit)?, imageWatcher: ImageWatcherHelper?,
                     adapter: RecyclerView.Adapter<*>, commentType: String?) {
    bindUser(context, item, holder, onImageClick)
    holder.getView<TextView>(R.id.tv_update_time).text = item.format_dateline
    holder.getView<TextView>(R.id.tv_tag).run {
        text = item.cate_title
        setOnClickListener { onCateClick?.invoke(item) }
    }
    holder.getView<TextView>(R.id.tv_title).text = item.content
    val photos = holder.getView<LinearLayout>(R.id.ll_photos)
    // Clearing first stops a recycled holder from keeping the previous post's pictures; without it
    // they would pile up on each bind.
    photos.removeAllViews()
    val uris = item.media.orEmpty().map { Uri.parse(it.media) }
    // The click passes the full uri list with this picture's index, so the preview opens on the
    // tapped one: tapping the third of four shows uris[2], with the rest reachable.
    uris.forEachIndexed { i, uri ->
        val size = dp2px(80, context).toInt()
        photos.addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            Utils.LoadRoundPicture(context, uri.toString(), this)
            setOnClickListener { imageWatcher?.show(uris, i) }
        }, LinearLayout.LayoutParams(size, size).apply { marginEnd = dp2px(4, context).toInt() })
    }
    bindTags(context, item, holder, onTagClick)
    holder.getView<TextView>(R.id.tv_comment_count).text = context.getString(R.string.comment_count_format, item.comments)
    holder.getView<TextView>(R.id.tv_zan).run {
        text = item.zan
        // Only the exact string "1" counts as liked; any other value or null shows the unliked
        // state.
        isSelected = "1" == item.is_zan
        // The request asks for the opposite of the state at tap time, and its callback redraws
        // every row of the adapter rather than just this one.
        setOnClickListener { requestZan(item, "1" != item.is_zan, context) { adapter.notifyDataSetChanged() } }
    }
    holder.getView<TextView>(R.id.tv_follow).run {
        setText(if ("1" == item.is_follow) R.string.life_followed else R.string.life_follow)
        // This is the same toggle as the like button, driven by is_follow.
        setOnClickListener { requestCollect(item, "1" != item.is_follow, context) { adapter.notifyDataSetChanged() } }
    }
}

private fun bindUser(context: Context, item: LifeInfoBean, holder: BaseViewHolder, onImageClick: ((LifeInfoBean) -> Unit)?) {
    holder.getView<ImageView>(R.id.iv_icon).run {
        Utils.LoadCircslPicture(context, item.face, this)
        setOnClickListener { onImageClick?.invoke(item) }
    }
    holder.getView<TextView>(R.id.tv_name).text = item.nickname
}

/**
 * Shows one small, clickable TextView per tag with 8 dp on its right, and hides the whole strip
 * when the post has no tags.
 */
private fun bindTags(context: Context, item: LifeInfoBean, holder: BaseViewHolder, onTagClick: ((LifeInfoBean, TagInfoBean) -> Unit)?) {
    val tags = holder.getView<LinearLayout>(R.id.ll_tags)
    tags.removeAllViews()
    // Null and empty lists both hide the strip; the old views are removed beforehand either way.
    tags.visibility = if (item.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
    item.tags?.forEach { tag ->
        tags.addView(TextView(context).apply {
            text = tag.title
            textSize = 11f
            setTextColor(ContextCompat.getColor(context, R.color.color_4374A9))
            setPadding(0, 0, dp2px(8, context).toInt(), 0)
            // The callback gets both the post and the tag, so one handler serves every row.
            setOnClickListener { onTagClick?.invoke(item, tag) }
        })
    }
}

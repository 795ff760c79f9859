/*
 * Shows comment rows whose photo strip is rebuilt on every bind: old thumbnails are removed, then
 * one square ImageView is added per photo URL. Tapping a thumbnail passes its index and the row's
 * whole photo list to the listener from setPreviewClickListener. With no listener set, the tap
 * does nothing. Taps on the row itself are ignored.
 */
package com.dorronor.mall.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.dp2px
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.waimai.R

/** The yellow page's comments with their photos; a photo tap asks for the preview of that comment's photos. */
class YpCommentAdapter : CommonRecyclerAdapter<YpCommentBean.ItemsBean>(R.layout.mall_yp_item_comment) {
    private var previewClickListener: OnPreviewClickListener? = null

    fun setPreviewClickListener(listener: OnPreviewClickListener) {
        previewClickListener = listener
    }

    override fun onBindData(holder: CommonHolder, item: YpCommentBean.ItemsBean) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvName).text = item.nickname
            findViewById<TextView>(R.id.tvContent).text = item.content
            val llPhotos = findViewById<LinearLayout>(R.id.llPhotos)
            // Rows are recycled, so the previous item's thumbnails must be cleared before this
            // item's are added.
            llPhotos.removeAllViews()
            // Null photos becomes an empty list, leaving the strip empty.
            val photos = item.photos.orEmpty().map { Uri.parse(it) }
            photos.forEachIndexed { i, uri ->
                val size = dp2px(60, context).toInt()
                val iv = ImageView(context)
                llPhotos.addView(iv, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 10 })
                Utils.LoadStrPicture(context, uri.toString(), iv)
                // i is the photo's index in photos. previewClickListener is read at tap time, so a
                // listener set after binding still receives the tap.
                iv.setOnClickListener { previewClickListener?.onClick(i, photos) }
            }
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpCommentBean.ItemsBean) {}

    interface OnPreviewClickListener {
        fun onClick(position: Int, photos: List<Uri>)
    }
}

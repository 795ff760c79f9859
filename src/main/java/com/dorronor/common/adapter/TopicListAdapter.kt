/*
 * Binds LifeInfoBean topic rows in one of two layouts chosen by the constructor's style string,
 * which gives every row the same view type. Style-1 rows are filled by bindLifeItemData, which
 * receives the three click callbacks, the image watcher, this adapter and commentType. Other rows
 * use the private bindLife2ItemData extension. The callbacks open category, tag or user-center
 * pages through UniWebActivity, and a tap on any row opens that item's detail page.
 */
package com.dorronor.common.adapter

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.TagInfoBean
import com.dorronor.common.model.toCategoryList
import com.dorronor.common.model.toLifeDetail
import com.dorronor.common.model.toTagList
import com.dorronor.common.model.toUserCenter
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.utils.GlideSimpleLoader
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

class TopicListAdapter(context: Context,
                       val style: String,
                       private val commentType: String?) : BaseRvAdapter<LifeInfoBean>(context) {

    /**
     * The default opens the tag list for the tapped tag; here it is only passed to
     * bindLifeItemData, so style-2 rows never call it.
     */
    var onTagClickListener: ((LifeInfoBean, TagInfoBean) -> Unit)? = { lifeInfo, tagInfo ->
        context.startActivity(
                UniWebActivity.buildIntentForLifeHome(context,
                        lifeInfo.toTagList(tagInfo)
                )
        )
    }

    var onCateClickListener: ((LifeInfoBean) -> Unit)? = {
        context.startActivity(
                UniWebActivity.buildIntentForLifeHome(context, it.toCategoryList())
        )
    }


    /**
     * This is declared val, so unlike the other two callbacks it cannot be replaced after
     * construction; its default opens the page built by toUserCenter.
     */
    val onImageClickListener: ((LifeInfoBean) -> Unit)? = {
        context.startActivity(
                UniWebActivity.buildIntentForLifeHome(context, it.toUserCenter())
        )
    }


    /**
     * This is null when the context is not an Activity, because ImageWatcherHelper.with takes one;
     * bindLifeItemData then receives null.
     */
    private val imageWatcher = (context as? Activity)?.let {
        ImageWatcherHelper.with(it, GlideSimpleLoader())
    }

    override fun getItemViewType(position: Int): Int {
        return if ("1" == style) {
            VIEW_TYPE_STYLE_1
        } else {
            VIEW_TYPE_STYLE_2
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        if (getItemViewType(position) == VIEW_TYPE_STYLE_1) {
            bindLifeItemData(context, item, holder, onTagClickListener, onCateClickListener, onImageClickListener, imageWatcher, this, commentType)
        } else {
            holder.bindLife2ItemData(item)
        }

        holder.itemView.setOnClickListener {
            context.startActivity(
                    UniWebActivity.buildIntentForLifeHome(context, item.toLifeDetail())
            )
        }
    }

    private fun BaseViewHolder.bindLife2ItemData(item: LifeInfoBean) {
        val tagView = getView<TextView>(R.id.tv_tag)
        tagView.text = item.cate_title
        // Tapping the tag calls onCateClickListener, and a null listener makes the tap do nothing;
        // the tag's own listener takes the tap instead of the row's.
        tagView.setOnClickListener {
            onCateClickListener?.invoke(item)
        }

        val nameView = getView<TextView>(R.id.tv_name)
        nameView.text = item.nickname
        val commentView = getView<TextView>(R.id.tv_comment_count)
        commentView.text = context.getString(R.string.comment_count_format, item.comments)
        val timeView = getView<TextView>(R.id.tv_update_time)
        timeView.text = item.format_dateline

        val textView = getView<TextView>(R.id.tv_title)
        textView.text = item.content + " "

        val spanStr = SpannableStringBuilder()
        // Type "1" shows icon_pho and "2" shows icon_paly; any other type, including null, adds no
        // media icon.
        val span: ImageSpan? = if ("1" == item.type) {
            ImageSpan(context, R.mipmap.icon_pho)
        } else if ("2" == item.type) {
            ImageSpan(context, R.mipmap.icon_paly)
        } else null
        if (span != null) {
            spanStr.append(" ", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The red-packet icon follows any media icon and is added only when hongbao_id converts to
        // a number above zero; a null hongbao or id adds nothing.
        if (item.hongbao?.hongbao_id?.toIntValue()?.let { it > 0 } == true) {
            spanStr.append(" ", ImageSpan(context, R.mipmap.icon_hongbao), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The icons go into their own TextView rather than the title, so with neither icon it is
        // given empty text.
        val imageTextView = getView<TextView>(R.id.tv_img)
        imageTextView.text = spanStr
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return if (VIEW_TYPE_STYLE_1 == viewType) {
            R.layout.list_item_life_layout
        } else {
            R.layout.list_item_life2_layout
        }
    }

    companion object {
        private const val VIEW_TYPE_STYLE_1 = 0x12
        private const val VIEW_TYPE_STYLE_2 = 0x13
    }
}

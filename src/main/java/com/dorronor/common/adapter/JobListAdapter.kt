/*
 * Adapts a list of LifeInfoBean items for a RecyclerView, and the style string given at
 * construction picks one row layout for the whole list. onBindViewHolder fills a row through
 * bindJobItemData, which receives the tag listener, or through bindJob2ItemData. It then makes the
 * whole row open a detail page in UniWebActivity. In the second layout the category title becomes
 * a styled, clickable badge that reports to onCategoryClickListener, followed by an optional
 * salary, the title and an optional icon_hongbao image. Both listeners open UniWebActivity by
 * default and can be replaced, or set to null to turn the action off.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.TagInfoBean
import com.dorronor.common.model.toCategoryList
import com.dorronor.common.model.toLifeDetail
import com.dorronor.common.model.toTagList
import com.dorronor.common.utils.CustomLinkMovementMethod
import com.dorronor.common.utils.RoundBackgroundColorSpan
import com.dorronor.common.utils.dp2px
import com.dorronor.common.utils.sp2px
import com.dorronor.common.utils.toIntValue
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

class JobListAdapter(
    context: Context,
    val style: String
) : BaseRvAdapter<LifeInfoBean>(context) {

    companion object {
        /**
         * The two values only need to differ from each other, because getLayoutResourceId maps
         * them back to layouts.
         */
        private const val VIEW_TYPE_STYLE_1 = 0x12
        private const val VIEW_TYPE_STYLE_2 = 0x13
    }

    //点击标签的监听
    var onTagClickListener: ((LifeInfoBean, TagInfoBean) -> Unit)? = { lifeInfo, tagInfo ->
        context.startActivity(
                UniWebActivity.buildIntentForLifeHome(
                        context, lifeInfo.toTagList(tagInfo)
                )
        )
    }

    //点击分类的监听
    var onCategoryClickListener: ((LifeInfoBean) -> Unit)? = { lifeInfo ->
        context.startActivity(
                UniWebActivity.buildIntentForLifeHome(
                        context, lifeInfo.toCategoryList()
                )
        )
    }

    /**
     * Every position gets the same type because only style decides it: "1" selects the first
     * layout and any other value selects the second.
     */
    override fun getItemViewType(position: Int): Int {
        return if ("1" == this.style) VIEW_TYPE_STYLE_1 else VIEW_TYPE_STYLE_2
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        // This asks getItemViewType again rather than reading the holder's type, which gives the
        // same answer because the type never varies by position.
        if (getItemViewType(position) == VIEW_TYPE_STYLE_1) {
            bindJobItemData(context, item, holder, onTagClickListener)
        } else {
            bindJob2ItemData(item, holder)
        }
        // The listener is set on every bind so that a recycled holder opens the item it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener {
            context.startActivity(
                    UniWebActivity.buildIntentForLifeHome(
                            context, item.toLifeDetail()
                    )
            )
        }
    }

    private fun bindJob2ItemData(item: LifeInfoBean, holder: BaseViewHolder) {
        // When cate_title is empty, takeIf yields null and a fresh empty builder is used instead,
        // so that row has no badge and no category click.
        val content = SpannableStringBuilder(item.cate_title)
            .takeIf { it.isNotEmpty() }
            ?.apply {
                //设置圆圈背景色
                val backgroundColor = ContextCompat.getColor(
                        context,
                        R.color.color_4374A9
                )
                //设置字体颜色
                val textColor = ContextCompat.getColor(
                        context, R.color.color_4374A9
                )
                //设置字体大小
                val textSize = sp2px(12, context)
                //圆圈内边框大小
                val borderWidth = dp2px(2, context)
                //矩形框的内边距
                val storkPadding = dp2px(3, context).toInt()
                //设置边框的宽度
                val storkWith = dp2px(1, context)
                // The badge style covers the whole category text, and SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps the salary and title appended later from taking on that style.
                setSpan(
                        RoundBackgroundColorSpan(
                                backgroundColor,
                                textSize,
                                textColor,
                                borderWidth,
                                storkPadding,
                                strokeWidth = storkWith
                        ),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This span covers only the category text, so only a tap on the badge reaches
                // onCategoryClickListener.
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The null-safe call means a caller can set the listener to null to make
                        // the badge do nothing.
                        onCategoryClickListener?.invoke(item)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        //设置去除下划线
                        ds.isUnderlineText = false
                    }
                }
                setSpan(
                        clickableSpan,
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } ?: SpannableStringBuilder()
        // For example, badge "Hire", salary "5k" and title "Cook" produce "Hire（5k）Cook", with
        // full-width parentheses around the salary.
        item.inherent_attr?.salary?.also {
            content.append("（${it}）")
        }
        content.append(item.title)
        // A red packet counts only when hongbao_id converts to an integer above zero, and a
        // missing hongbao or id gives null through the chain, which becomes false.
        val hasHongBao = item.hongbao?.hongbao_id?.toIntValue()?.run {
            this > 0
        } ?: false
        if (hasHongBao) {
            // The appended space carries the ImageSpan, so the icon is drawn in place of that
            // single character.
            content.append(
                    " ",
                    ImageSpan(context, R.mipmap.icon_hongbao),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        holder.getView<TextView>(R.id.tv_content).run {
            text = content
            // A movement method must be set on the TextView, or the ClickableSpan never receives
            // taps.
            movementMethod = CustomLinkMovementMethod.getInstance()
        }
    }

    /**
     * The type from getItemViewType selects list_item_job_layout for style 1 and
     * list_item_job2_layout for anything else.
     */
    override fun getLayoutResourceId(viewType: Int): Int {
        return if (VIEW_TYPE_STYLE_1 == viewType) R.layout.list_item_job_layout else R.layout.list_item_job2_layout
    }
}

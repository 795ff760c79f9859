/*
 * Binds LifeInfoBean rows for a second-hand listing in one of two layouts, chosen by the
 * constructor's style string. getItemViewType gives every row the same type, and
 * getLayoutResourceId maps that type to a layout. onBindViewHolder then fills the row through
 * bindSecondHandItemData or through the private bindSecondHand2ItemData extension. A tap on any
 * row opens the item's detail page through UniWebActivity, while the category label inside the
 * style-2 title routes through onCategoryClickListener instead.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.toCategoryList
import com.dorronor.common.model.toLifeDetail
import com.dorronor.common.utils.RoundBackgroundColorSpan
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.dp2px
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.sp2px
import com.dorronor.common.utils.toIntValue
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

class SecondHandListAdapter(context: Context, val style: String) : BaseRvAdapter<LifeInfoBean>(context) {

    /**
     * Called when the category label in the style-2 title is tapped; the default opens the
     * category list, and setting it to null makes that tap do nothing because onClick uses a safe
     * call.
     */
    var onCategoryClickListener: ((LifeInfoBean) -> Unit)? = {
        context.startActivity(
                UniWebActivity.buildIntentForLifeHome(context, it.toCategoryList())
        )
    }

    /**
     * The position is ignored, so all rows share one type: style "1" gives 0x12, and any other
     * value, such as "2" or an empty string, gives 0x13.
     */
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
            bindSecondHandItemData(context, item, holder)
        } else {
            holder.bindSecondHand2ItemData(item)
        }

        // The listener is set again on each bind, so a recycled view opens the detail page of the
        // item it now shows.
        holder.itemView.setOnClickListener {
            context.startActivity(
                    UniWebActivity.buildIntentForLifeHome(context, item.toLifeDetail())
            )
        }
    }

    private fun BaseViewHolder.bindSecondHand2ItemData(item: LifeInfoBean) {
        Utils.LoadStrPicture(context, item.thumb, getView(R.id.iv_picture))
        Utils.LoadStrPicture(context, item.face, getView(R.id.iv_icon))
        val nameView = getView<TextView>(R.id.tv_contact_name)
        nameView.text = item.nickname
        val priceView = getView<TextView>(R.id.tv_price)
        priceView.text = item.inherent_attr?.price?.moneyFormat()
        val timeView = getView<TextView>(R.id.tv_time)
        timeView.text = item.format_dateline

        val cateTitle = item.cate_title
        val spanStr = SpannableStringBuilder(cateTitle)
        // With an empty category title no spans are added, and the text starts with the padded
        // title.
        if (spanStr.isNotEmpty()) {
            val textColor = ContextCompat.getColor(context, R.color.color_4374A9)
            val textSize = 12.sp2px(context)
            val hPadding = 2.dp2px(context)
            val paddingV = 3.dp2px(context).toInt()
            val radius = 1.dp2px(context)
            val span = RoundBackgroundColorSpan(
                    textColor,
                    textSize,
                    textColor,
                    radius,
                    hPadding.toInt(),
                    paddingV
            )
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onCategoryClickListener?.invoke(item)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            // Both spans cover only the category text, because they are set before the title is
            // appended; with EXCLUSIVE_EXCLUSIVE the appended text does not extend them, so the
            // title stays unstyled and unclickable.
            spanStr.setSpan(span, 0, spanStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(clickableSpan, 0, spanStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spanStr.append(" " + item.title + " ")
        // The red-packet icon is shown only when hongbao_id converts to a value above zero; a null
        // hongbao or id makes the chain null, which is not true.
        if (item.hongbao?.hongbao_id?.toIntValue()?.let { it > 0 } == true) {
            val span = ImageSpan(context, R.mipmap.icon_hongbao)
            // The image span is attached to one appended space, and the icon is drawn in its
            // place.
            spanStr.append(" ", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val textView = getView<TextView>(R.id.tv_title)
        textView.text = spanStr
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // category click would never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return if (VIEW_TYPE_STYLE_1 == viewType) {
            R.layout.list_item_second_hand_layout
        } else {
            R.layout.list_item_second_hand2_layout
        }
    }

    companion object {
        private const val VIEW_TYPE_STYLE_1 = 0x12
        private const val VIEW_TYPE_STYLE_2 = 0x13
    }
}

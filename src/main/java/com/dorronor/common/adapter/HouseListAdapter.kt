/*
 * Binds a list of LifeInfoBean rows in one of two layouts, chosen once for the whole adapter by
 * the style string. Every row opens the item's detail page on click. Rows in the first layout are
 * filled by bindHouseItemData, which also receives the tag click callback. Rows in the second
 * layout get their title, picture, price and edge margins set here.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.TagInfoBean
import com.dorronor.common.model.toLifeDetail
import com.dorronor.common.model.toTagList
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

class HouseListAdapter(context: Context, val style: String) : BaseRvAdapter<LifeInfoBean>(context) {

    companion object {
        private const val VIEW_TYPE_STYLE_1 = 18
        private const val VIEW_TYPE_STYLE_2 = 19
    }

    /**
     * By default a tag click opens the web page for that tag. Assigning null or another lambda
     * changes what bindHouseItemData receives on later binds.
     */
    var onTagClickListener: ((LifeInfoBean, TagInfoBean) -> Unit)? = { lifeInfoBean, tagInfoBean ->
        context.startActivity(UniWebActivity.buildIntentForLifeHome(context, lifeInfoBean.toTagList(tagInfoBean)))
    }


    /**
     * The type depends only on style, so all rows share one layout: "1" picks the first layout and
     * any other value picks the second.
     */
    override fun getItemViewType(position: Int): Int {
        return if ("1" == style) VIEW_TYPE_STYLE_1 else VIEW_TYPE_STYLE_2
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        if (getItemViewType(position) == VIEW_TYPE_STYLE_1) {
            bindHouseItemData(context, item, holder, onTagClickListener)
        } else {
            bindHouse2ItemData(item, holder)
        }

        holder.itemView.setOnClickListener {
            context.startActivity(UniWebActivity.buildIntentForLifeHome(context, item.toLifeDetail()))
        }
    }

    private fun bindHouse2ItemData(item: LifeInfoBean, holder: BaseViewHolder) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        Utils.LoadRoundPicture(context, item.thumb, holder.getView(R.id.iv_picture))
        val priceFormat = context.getString(R.string.house_price_format2, item.inherent_attr.price)
        val sp = SpannableString(priceFormat)
        val superscriptSpan = SuperscriptSpan()
        val relativeSizeSpan = RelativeSizeSpan(0.5f)
        // Only the final character of the formatted price is raised and drawn at half size; both
        // spans cover the same one-character range.
        sp.setSpan(superscriptSpan, sp.length - 1, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(relativeSizeSpan, sp.length - 1, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.tv_price).text = sp

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        val startMargin = dp2px(12, context).toInt()
        val endMargin = dp2px(4, context).toInt()
        // The first row gets 12dp at its start and 4dp at its end, the last row gets the mirror of
        // that, and rows in between get 4dp on both sides. With three rows that gives (12,4),
        // (4,4), (4,12). With a single row the first branch wins.
        when {
            holder.layoutPosition == 0 -> {
                layoutParams.marginStart = startMargin
                layoutParams.marginEnd = endMargin
            }
            holder.layoutPosition == itemCount - 1 -> {
                layoutParams.marginEnd = startMargin
                layoutParams.marginStart = endMargin
            }
            holder.layoutPosition > 0 && holder.layoutPosition < itemCount - 1 -> {
                layoutParams.marginEnd = endMargin
                layoutParams.marginStart = endMargin
            }
        }

        // Setting the params back makes the view request a new layout with the changed margins.
        holder.itemView.layoutParams = layoutParams
    }


    override fun getLayoutResourceId(viewType: Int): Int {
        return if (VIEW_TYPE_STYLE_1 == viewType) R.layout.list_item_house_layout else R.layout.list_item_house2_layout
    }
}

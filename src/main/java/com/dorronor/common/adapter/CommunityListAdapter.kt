/*
 * Lists community posts in one of two layouts, chosen for the whole list by the style string.
 * Style "1" binds through bindCommunityItemData with the tag and image callbacks. Any other style
 * binds a thumbnail-and-title card whose margins depend on its position. Row taps, and both
 * default callbacks, open UniWebActivity with a target built from the tapped item.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.TagInfoBean
import com.dorronor.common.model.toLifeDetail
import com.dorronor.common.model.toTagList
import com.dorronor.common.model.toUserCenter
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

class CommunityListAdapter(
    context: Context,
    val style: String
) : BaseRvAdapter<LifeInfoBean>(context) {
    /**
     * By default opens the tag list for the tapped tag; as a var, callers can replace it or set it
     * to null.
     */
    var onTagClickListener: ((LifeInfoBean, TagInfoBean) -> Unit)? = { itemBean: LifeInfoBean, tag: TagInfoBean ->
        context.startActivity(
            UniWebActivity.buildIntentForLifeHome(
                context,
                itemBean.toTagList(tag)
            )
        )
    }
    /**
     * Declared val, so it always opens the item author's user center as built by toUserCenter.
     */
    val onImageClickListener: ((LifeInfoBean) -> Unit)? = { itemBean: LifeInfoBean ->
        context.startActivity(
            UniWebActivity.buildIntentForLifeHome(
                context,
                itemBean.toUserCenter()
            )
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Depends only on style and never on position, so every row shares one layout.
        return if ("1" == style) VIEW_TYPE_STYLE_1 else VIEW_TYPE_STYLE_2
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemBean = data!![position]
        if (getItemViewType(position) == VIEW_TYPE_STYLE_1) {
            bindCommunityItemData(
                context,
                itemBean,
                holder,
                onTagClickListener,
                onImageClickListener
            )
        } else {
            bindCommunity2ItemData(itemBean, holder)
        }
        // Reset on each bind so that a recycled view opens the post it now shows.
        holder.itemView.setOnClickListener {
            context.startActivity(
                UniWebActivity.buildIntentForLifeHome(
                    context,
                    itemBean.toLifeDetail()
                )
            )
        }
    }

    private fun bindCommunity2ItemData(itemBean: LifeInfoBean, holder: BaseViewHolder) {
        Utils.LoadStrPicture(context, itemBean.thumb, holder.getView(R.id.iv_picture))
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        tvTitle.text = itemBean.title
        val itemView = holder.itemView
        // Margins are edited on the view's own RecyclerView.LayoutParams and assigned back at the
        // end so the new values take effect.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        val marginLarge = 12.dp2px(context).toInt()
        val marginSmall = 4.dp2px(context).toInt()
        // Even positions get 12dp start and 4dp end, and odd positions mirror this, so the gap
        // between a pair is 8dp; position 3, for example, is odd and gets 4dp start and 12dp end.
        when (holder.adapterPosition % 2) {
            0 -> {
                params.marginStart = marginLarge
                params.marginEnd = marginSmall
            }
            1 -> {
                params.marginStart = marginSmall
                params.marginEnd = marginLarge
            }
        }
        // Only positions 0 and 1 get a 12dp top margin; all others are set back to 0 because
        // recycled views keep their old margins.
        if (holder.adapterPosition < 2) {
            params.topMargin = marginLarge
        } else {
            params.topMargin = 0
        }
        itemView.layoutParams = params
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return if (VIEW_TYPE_STYLE_1 == viewType) {
            R.layout.list_item_community_layout
        } else {
            R.layout.list_item_community2_layout
        }
    }

    companion object {
        private const val VIEW_TYPE_STYLE_1 = 18
        private const val VIEW_TYPE_STYLE_2 = 19
    }


}

/*
 * Shows life-info items in a list, picking one of five row layouts from each item's "from" string
 * and filling the row with a matching bind helper. getItemViewType turns "from" into a view-type
 * constant, and getLayoutResourceId turns that constant into a layout. The shared listeners open
 * UniWebActivity pages built from the item, and tapping a whole row opens the item's detail page.
 */
package com.dorronor.common.adapter

import android.app.Activity
import android.content.Context
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.TagInfoBean
import com.dorronor.common.model.toCategoryList
import com.dorronor.common.model.toLifeDetail
import com.dorronor.common.model.toTagList
import com.dorronor.common.model.toUserCenter
import com.dorronor.mall.utils.GlideSimpleLoader
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.UniWebActivity

/**
 * 同城生活信息列表适配器
 */
class LifeListAdapter(context: Context, private val commentType: String?) :
    BaseRvAdapter<LifeInfoBean>(context) {

    companion object {
        private val TAG = LifeListAdapter::class.java.canonicalName

        /**
         * These view-type ids are returned by getItemViewType and mapped to layouts by
         * getLayoutResourceId, so both when blocks must stay in step.
         */
        private const val VIEW_TYPE_JOB = 18
        private const val VIEW_TYPE_HOUSE = 19
        private const val VIEW_TYPE_SECOND_HAND = 20
        private const val VIEW_TYPE_COMMUNITY = 21
        private const val VIEW_TYPE_LIFE = 22
    }

    /**
     * 预览图片的监听器
     */
    var onPhotoClickListener: ((Int, List<LifeInfoBean.MediaInfoBean>) -> Unit)? = null

    /**
     * 分类点击监听器
     */
    var onCateClickListener: ((LifeInfoBean) -> Unit)? = {
        context.startActivity(
            UniWebActivity.buildIntentForLifeHome(
                context,
                it.toCategoryList()
            )
        )
    }

    /**
     * 标签点击监听器
     */
    var onTagClickListener: ((LifeInfoBean, TagInfoBean) -> Unit)? = { lifeInfo, tagBean ->
        context.startActivity(
            UniWebActivity.buildIntentForLifeHome(
                context,
                lifeInfo.toTagList(tagBean)
            )
        )
    }

    /**
     * 图片点击
     */
    val onImageClickListener: ((LifeInfoBean) -> Unit)? = {
        context.startActivity(
            UniWebActivity.buildIntentForLifeHome(
                context,
                it.toUserCenter()
            )
        )
    }

    /**
     * 图片预览
     */
    private val imageWatcher: ImageWatcherHelper? = (context as? Activity)?.let {
        // This is null when the context is not an Activity, and it is passed on as is to the life
        // binder.
        ImageWatcherHelper.with(it, GlideSimpleLoader())
    }

    /**
     * Any id outside 18 to 22 gets the job layout, the same as the default in getItemViewType.
     */
    override fun getLayoutResourceId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_JOB -> R.layout.list_item_job_layout
            VIEW_TYPE_HOUSE -> R.layout.list_item_house_layout
            VIEW_TYPE_SECOND_HAND -> R.layout.list_item_second_hand_layout
            VIEW_TYPE_COMMUNITY -> R.layout.list_item_community_layout
            VIEW_TYPE_LIFE -> R.layout.list_item_life_layout
            else -> R.layout.list_item_job_layout
        }
    }

    /**
     * For example, from "house" gives 19, which getLayoutResourceId maps to the house layout,
     * while a null or unknown from gives 18 (job).
     */
    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return when (item.from) {
            "job" -> VIEW_TYPE_JOB
            "house" -> VIEW_TYPE_HOUSE
            "second" -> VIEW_TYPE_SECOND_HAND
            "community" -> VIEW_TYPE_COMMUNITY
            "life" -> VIEW_TYPE_LIFE
            else -> VIEW_TYPE_JOB
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The binder is chosen by the same from strings as getItemViewType, so it matches the
        // inflated layout. Second-hand items get no tag listener, and only life items get the
        // category listener, image preview helper, this adapter and commentType.
        val item = data[position]

        // 按类型绑定数据
        when (item.from) {
            "job" -> bindJobItemData(context, item, holder, onTagClickListener)
            "house" -> bindHouseItemData(context, item, holder, onTagClickListener)
            "second" -> bindSecondHandItemData(context, item, holder)
            "community" -> bindCommunityItemData(context, item, holder, onTagClickListener, onImageClickListener)
            "life" -> bindLifeItemData(context, item, holder, onTagClickListener, onCateClickListener, onImageClickListener, imageWatcher, this, commentType)
        }

        // 点击整个item，进行跳转
        holder.itemView.setOnClickListener {
            // The listener is set again on every bind, so a reused row opens the item bound to it
            // now, not an earlier one.
            context.startActivity(
                UniWebActivity.buildIntentForLifeHome(
                    context,
                    item.toLifeDetail()
                )
            )
        }
    }

}

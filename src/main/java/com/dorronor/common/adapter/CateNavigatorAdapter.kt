/*
 * Feeds a MagicIndicator CommonNavigator with one title view per category and a single line
 * indicator. addData appends categories and tells the navigator to rebuild. getTitleView gives
 * each title an 18sp label whose color changes and whose scale moves between 75% and full size as
 * pages scroll. A tap on a title sends its category and index to onCateSelectListener.
 */
package com.dorronor.common.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.dorronor.common.model.CateInfoBean
import com.dorronor.common.utils.dp2px
import com.dorronor.waimai.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CateNavigatorAdapter : CommonNavigatorAdapter() {
    /**
     * Receives the tapped category and its index; while null, taps on titles do nothing.
     */
    var onCateSelectListener: ((CateInfoBean, Int) -> Unit)? = null
    private val mData = ArrayList<CateInfoBean>()
    /**
     * Appends rather than replaces, so passing the same list twice duplicates the tabs; a null
     * list is ignored and sends no notification.
     */
    fun addData(data: List<CateInfoBean>?) {
        if (data != null) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val currentItem = mData[index]
        val simplePagerTitleView = ScaleTransitionTitleView(context)
        simplePagerTitleView.setText(currentItem.title)
        simplePagerTitleView.setTextSize(18F)
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context!!, R.color.color_FD7F00))
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_333333))
        // The lambda captures this title's item and index when the view is built, so each title
        // always reports its own category.
        simplePagerTitleView.setOnClickListener {
            onCateSelectListener?.invoke(
                currentItem, index
            )
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setColors(ContextCompat.getColor(context!!, R.color.color_FD7F00))
        indicator.lineHeight = 2.dp2px(context)
        indicator.lineWidth = 20.dp2px(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp rather than at the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = 1.dp2px(context)
        return indicator
    }

    class ScaleTransitionTitleView(context: Context?) :
        ColorTransitionPagerTitleView(context) {
        /**
         * Scale of a fully unselected title; at 0.75 the 18sp text appears at 13.5sp.
         */
        var mMinScale = 0.75.toFloat()
        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            super.onEnter(index, totalCount, enterPercent, leftToRight) // 实现颜色渐变
            // Grows from mMinScale to 1 as enterPercent goes from 0 to 1; at 0.5 the scale is 0.75
            // + 0.25 * 0.5 = 0.875.
            scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
            scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            super.onLeave(index, totalCount, leavePercent, leftToRight) // 实现颜色渐变
            // Mirrors onEnter by shrinking from 1 to mMinScale as leavePercent goes from 0 to 1;
            // at 0.5 the scale is also 0.875.
            scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
            scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
        }
    }
}

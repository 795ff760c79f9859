/*
 * Supplies title views and an optional line indicator to a MagicIndicator CommonNavigator, built
 * from a list of sub-category items. notSelectFlag switches between two modes. In plain mode
 * titles keep one color and there is no indicator, and in highlight mode titles scale, use
 * color_FD7F00 when selected and get a line indicator. The navigator rebuilds titles from mData
 * whenever it asks for them, so the flag should be set before the data is added and notified. A
 * tap on a title reports the item and its index through onCateSelectListener.
 */
package com.dorronor.common.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.dorronor.common.model.HpCateInfoBean
import com.dorronor.common.utils.dp2px
import com.dorronor.waimai.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class LifeCateNavigatorAdapter : CommonNavigatorAdapter() {

    private val TAG = LifeCateNavigatorAdapter::class.java.canonicalName

    /**
     * The order of this list is the order of the titles, and every index passed to getTitleView or
     * the callback is a position in it.
     */
    private val mData = ArrayList<HpCateInfoBean.HpSubCateInfoBean>()

    var onCateSelectListener: ((HpCateInfoBean.HpSubCateInfoBean, Int) -> Unit)? = null

    var notSelectFlag = true

    /**
     * New items are added after the existing ones rather than replacing them, and null input is
     * ignored with no notification.
     */
    fun addData(data: List<HpCateInfoBean.HpSubCateInfoBean>?) {
        if (data != null) {
            this.mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike addData, this does not notify, so the navigator keeps its old count until a later
     * addData call refreshes it.
     */
    fun clearData() {
        mData.clear()
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val item = mData[index]
        // Plain mode gets the base title view and highlight mode gets the scaling subclass.
        val colorTransitionPagerTitleView = if (notSelectFlag) ColorTransitionPagerTitleView(context) else ScaleTransitionTitleView(context)
        colorTransitionPagerTitleView.text = item.title
        colorTransitionPagerTitleView.textSize = 18f
        // The !! throws a NullPointerException if the navigator passes a null context.
        colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(context!!, R.color.color_333333)
        if (notSelectFlag) {
            // Making the selected color equal to the normal color means the color transition has
            // no visible effect in plain mode.
            colorTransitionPagerTitleView.selectedColor = colorTransitionPagerTitleView.normalColor
        } else {
            colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.color_FD7F00)
        }
        colorTransitionPagerTitleView.setOnClickListener {
            onCateSelectListener?.invoke(item, index)
        }
        return colorTransitionPagerTitleView
    }

    override fun getCount() = mData.size

    override fun getIndicator(context: Context?): IPagerIndicator? {
        // In plain mode no indicator is supplied at all.
        if (notSelectFlag) {
            return null
        }
        return LinePagerIndicator(context).run {
            setColors(ContextCompat.getColor(context!!, R.color.color_FD7F00))
            lineHeight = dp2px(2, context)
            lineWidth = dp2px(20, context)
            // MODE_EXACTLY makes the line use the fixed 20dp lineWidth instead of the title's
            // width.
            mode = LinePagerIndicator.MODE_EXACTLY
            roundRadius = dp2px(1, context)
            this
        }
    }

    /**
     * The title shrinks to mMinScale while unselected and grows to full size as it becomes
     * selected; for example, enterPercent 0.5 with mMinScale 0.75 gives 0.75 + 0.25 × 0.5 = 0.875.
     */
    class ScaleTransitionTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {
        var mMinScale = 0.75f
        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            super.onEnter(index, totalCount, enterPercent, leftToRight)
            scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
            scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            super.onLeave(index, totalCount, leavePercent, leftToRight)
            // This runs the enter formula in reverse: leavePercent 1 gives 1 + (0.75 − 1) × 1 =
            // 0.75, back at the minimum scale.
            scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
            scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
        }
    }
}

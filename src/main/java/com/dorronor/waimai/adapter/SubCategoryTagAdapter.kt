/*
 * Adapts a list of CateNodeInfo to a flow-layout tag group, with one inflated tag view per entry
 * showing its title. mData is the same list object handed to TagAdapter, so addData and clearData
 * change the entries the base adapter reads. setSelectPosition marks one tag through
 * setSelectedList.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.model.CateNodeInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SubCategoryTagAdapter(data: ArrayList<CateNodeInfo>) : TagAdapter<CateNodeInfo>(data) {
    private var inflater: LayoutInflater? = null

    private fun layoutInflater(context: Context) : LayoutInflater {
        // Created once from the first parent's context and reused for later tags.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(context)
        }
        return this.inflater!!
    }
    private val mData: ArrayList<CateNodeInfo>
    init {
        mData = data
    }

    fun addData(data: List<CateNodeInfo>?) {
        if (data != null && data.isNotEmpty()) {
            mData.addAll(data)
        }
    }

    fun clearData() {
        mData.clear()
    }

    fun setSelectPosition(position: Int) {
        // Positions at or past the end are ignored.
        if (position < mData.size) {
            setSelectedList(position)
        }
    }

    override fun getView(parent: FlowLayout?, position: Int, t: CateNodeInfo?): View? {
        parent?.let {
            val view = layoutInflater(parent.context).inflate(R.layout.tag_item_layout, parent, false)
            // Inflating against the parent without attaching gives the view the parent's layout
            // params, which this cast needs to be margin params.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd = dp2px(8, view.context).toInt()

            val textView = view.findViewById<TextView>(R.id.tv_category_title)
            textView.text = t?.title
            return view
        }
        return null
    }
}

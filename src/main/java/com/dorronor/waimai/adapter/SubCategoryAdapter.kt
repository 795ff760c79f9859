/*
 * Binds a horizontal row of sub-category titles with one selected entry. A tap reports the item to
 * the listener, moves the selection and rebinds every row so only the new one is marked. It then
 * asks the HorizontalCenterSnapHelper built on the same RecyclerView to bring that row into
 * position. Selection can also be set from outside by index or by cate_id.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.model.CateNodeInfo

/**
 * 二级分类adapter
 */
class SubCategoryAdapter(context: Context, recyclerView: RecyclerView) :
    BaseRvAdapter<CateNodeInfo>(context) {
    private var selectedPosition = 0
    private var snapHelper : HorizontalCenterSnapHelper = HorizontalCenterSnapHelper(recyclerView)

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_sub_category_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val textView = holder.getView<TextView>(R.id.tv_category_title)
        textView.text = item.title
        // Compared against the position being bound, so after notifyDataSetChanged at most one row
        // shows as selected.
        textView.isSelected = selectedPosition == position
        textView.setOnClickListener {
            listener?.onItemClick(position, item)
            selectedPosition = position
            notifyDataSetChanged()
            snapHelper.snapToTargetPosition(selectedPosition)
        }
        //首项左边距10dp,其余项8dp
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Both branches assign the margin because holders are reused between the first slot and
        // later ones.
        if (position == 0) {
            layoutParams.marginStart = dp2px(10, context).toInt()
        } else {
            layoutParams.marginStart = dp2px(8, context).toInt()
        }
        holder.itemView.layoutParams = layoutParams
    }

    fun setSelectPosition(position: Int, withAnimation: Boolean) {
        selectedPosition = position
        // Without animation only the index changes; rows pick up the highlight when they are next
        // bound.
        if (withAnimation) {
            notifyDataSetChanged()
            snapHelper.snapToTargetPosition(selectedPosition)
        }
    }

    fun setAndGetSelectPositionByCate(cateId: String) : Int {
        data.forEachIndexed { index, cateNodeInfo ->
            if (cateNodeInfo.cate_id == cateId) {
                setSelectPosition(index, true)
                return index
            }
        }
        // When no entry matches, the selection is left unchanged.
        return -1
    }

    fun getItem(position: Int) : CateNodeInfo? {
        return if (data.size > position) data[position] else null
    }
}

/*
 * Shows up to nine sub-category cells with one selected by cate_id, plus a trailing "+" cell while
 * fewer than nine exist. Clicks on real cells move the selection. Every click, including one on
 * "+", is reported to the listener with the position and item, and the item is null for "+".
 */
package com.dorronor.common.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.HpCateInfoBean
import com.dorronor.common.utils.dp2px
import com.dorronor.waimai.R

class HpSubCategoryAdapter2(context: Context) : BaseRvAdapter<HpCateInfoBean.HpSubCateInfoBean>(context) {


    private var selectedCateId = ""

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The extra position past the end of data has no item and is drawn as "+".
        val item = if (position < data.size) data[position] else null
        (holder.itemView as TextView).text = if (null == item?.title) "+" else item.title
        (holder.itemView as TextView).isSelected = selectedCateId == item?.cate_id

        holder.itemView.setOnClickListener {
            // Clicking "+" keeps the current selection.
            selectedCateId = if (null == item?.cate_id) selectedCateId else item.cate_id
            notifyDataSetChanged()
            listener?.onItemClick(position, item)
        }

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Positions 1, 4 and 7 get 4dp on each side, and every other position gets no horizontal
        // margin.
        if (position % 3 == 1) {
            val margin = dp2px(4, context).toInt()
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
        } else {
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        }

        holder.itemView.layoutParams = layoutParams
    }

    override fun getLayoutResourceId(viewType: Int): Int = R.layout.list_item_hp_sub_category_layout

    override fun getItemCount(): Int {
        // Adds one slot for "+", capped at nine: 5 items give 6 cells, 8 give 9, and 9 or more
        // give 9 with no "+".
        return Math.min(9, super.getItemCount() + 1)
    }

    fun setSelectSubCategory(subCategory: HpCateInfoBean.HpSubCateInfoBean) {
        if (selectedCateId != subCategory.cate_id) {
            selectedCateId = subCategory.cate_id
            notifyDataSetChanged()
        }
    }

    /**
     * Returns -1 when nothing is selected or when the selected id isn't in data.
     */
    fun getSelectedSubCategoryIndex(): Int {
        if (TextUtils.isEmpty(selectedCateId)) {
            return -1
        }
        for (i in 0 until data.size) {
            val item = data[i]
            if (item.cate_id == selectedCateId) {
                return i
            }
        }
        return -1
    }

    fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    fun getCateList(): List<HpCateInfoBean.HpSubCateInfoBean> {
        return data
    }
}

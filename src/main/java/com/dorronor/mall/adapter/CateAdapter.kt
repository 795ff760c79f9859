/*
 * Shows category titles as plain text rows and highlights the selected one with a white
 * background.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.mall.model.CateInfoBean
import com.dorronor.waimai.R

class CateAdapter(context: Context) : BaseRvAdapter<CateInfoBean>(context) {
    /**
     * Selected position; starts at 0, so the first row is highlighted before any tap.
     */
    private var index = 0

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.mall_list_item_cate_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        // The layout's root view must be a TextView, or this cast throws.
        val tv = holder.itemView as TextView
        tv.text = item.title
        holder.itemView.setOnClickListener {
            index = position
            listener?.onItemClick(position, item)
            // The whole list is redrawn so the previously selected row loses its white background.
            notifyDataSetChanged()
        }
        if (index == position) {
            holder.itemView.setBackgroundColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

}

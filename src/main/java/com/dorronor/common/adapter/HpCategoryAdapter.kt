/*
 * Shows top-level categories as text rows with exactly one highlighted, starting with the first
 * row.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorronor.common.model.HpCateInfoBean
import com.dorronor.waimai.R

class HpCategoryAdapter(context: Context) : BaseRvAdapter<HpCateInfoBean>(context) {

    /**
     * This holds an index into data, not an id, so the highlight stays at the same index if the
     * list is replaced.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val itemView = holder.itemView as TextView
        itemView.text = item.title
        val textColor = ContextCompat.getColor(itemView.context, if (selectedPosition == position) R.color.color_FD7F00 else R.color.color_333333)
        val backgroundColor = ContextCompat.getColor(itemView.context, if (selectedPosition == position) io.dcloud.base.R.color.ffffff else R.color.color_F9F9F9)
        itemView.setTextColor(textColor)
        itemView.setBackgroundColor(backgroundColor)

        // A click moves the highlight and redraws every row so the old one loses its colours. It
        // then reports the position and item to the listener.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onItemClick(position, item)
        }
    }


    override fun getLayoutResourceId(viewType: Int): Int = R.layout.list_item_hp_cate_layout
}

/*
 * Lists coupon options from CouponsInterface items, showing each one's title and description and
 * marking the one whose uniqueId matches selectedUniqueId.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.waimai.R

class CouponsListAdapter(context: Context) : BaseRvAdapter<CouponsInterface>(context) {
    /**
     * Null matches no item; assigning it redraws nothing until rows are bound again.
     */
    var selectedUniqueId: String? = null

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.mall_list_item_coupons_layout
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_description).text = item.getDescription(context)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        ivSelect.isSelected = item.uniqueId == selectedUniqueId
        holder.itemView.setOnClickListener {
            // Taps only report the item; the selection changes only through selectedUniqueId.
            listener?.onItemClick(position, item)
        }
    }
}

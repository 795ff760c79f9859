/*
 * Lists the user's addresses, puts a check mark on the chosen one, and shows one placeholder row
 * when there are none. index holds the chosen position and starts at 0. Tapping a row updates it
 * and rebinds every row so the old mark disappears. getSelectAddress reads the address at index.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.model.AddressBean
import com.dorronor.waimai.R

class SelectAddressAdapter(
    context: Context
) :
    BaseRvAdapter<AddressBean>(context) {
    /**
     * Position of the chosen address; nothing here resets it when data changes.
     */
    private var index: Int = 0

    override fun getItemViewType(position: Int): Int {
        // A single placeholder row is shown when there is no data
        return if (position == 0 && data.size == 0) {
            VIEW_TYPE_EMPTY
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int {
        // With no data the count is 1, so the placeholder row is drawn. For example, 0 addresses
        // give 1 row of VIEW_TYPE_EMPTY.
        return if (super.getItemCount() > 0) super.getItemCount() else 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The placeholder has nothing to bind, and data[0] would fail on an empty list.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            return
        }
        val addressBean = data[position]
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        tv_name.text = addressBean.contact
        val tv_phone_num = holder.getView<TextView>(R.id.tv_phone_num)
        tv_phone_num.text = addressBean.mobile
        val tv_address = holder.getView<TextView>(R.id.tv_address)
        tv_address.text = addressBean.addr + addressBean.house
        val iv_select = holder.getView<View>(R.id.iv_select)
        iv_select.visibility = if (index == position) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // position is captured when the row is bound.
        holder.itemView.setOnClickListener {
            index = position
            // A full refresh is needed because both the old and the new chosen rows change.
            notifyDataSetChanged()
        }

    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> R.layout.mall_list_item_select_address_layout
            VIEW_TYPE_EMPTY -> R.layout.mall_empty_address_layout
            else -> R.layout.mall_empty_address_layout
        }

    }

    /**
     * Returns null when there are no addresses, otherwise the address at index.
     */
    fun getSelectAddress(): AddressBean? {
        if (data.size > 0) {
            return data[index]
        }
        return null
    }

    companion object {
        private const val VIEW_TYPE_NORMAL = 0x12
        private const val VIEW_TYPE_EMPTY = 0x13
    }
}

/*
 * Shows a mixed list of orders, mapping each item's type string to a view type, a layout and a
 * holder subclass. When there is no data, getItemCount reports one row, getItemViewType marks it
 * VIEW_TYPE_EMPTY and onBindViewHolder leaves it unbound. For every other row, the adapter copies
 * its onActionClickListener into the holder before calling bindData.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.view.ViewGroup

import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.waimai.R

class CommonOrderListAdapter(context: Context) : BaseRvAdapter<CommonOrderItemBean>(context) {
    var onActionClickListener: ((String, CommonOrderItemBean) -> Unit)? = null
    /**
     * Any other view type, VIEW_TYPE_EMPTY included, gets the empty layout and an anonymous holder
     * whose bindData does nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutResId = getLayoutResourceId(viewType)
        val view = inflater.inflate(layoutResId, parent, false)
        return when (viewType) {
            VIEW_TYPE_WAIMAI -> {
                WaimaiOrderViewHolder(view)
            }
            VIEW_TYPE_PAOTUI -> {
                RunOrderViewHolder(view)
            }
            VIEW_TYPE_MALL -> {
                MallOrderViewHolder(view)
            }
            VIEW_TYPE_TANGSHI -> {
                TangShiOrderViewHolder(view)
            }
            else -> object : AbsCommonOrderViewHolder(view) {
                override fun bindData(itemBean: CommonOrderItemBean) {}
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The empty row has no backing item, so it returns before indexing data; items with an
        // unrecognized type also map to VIEW_TYPE_EMPTY and are skipped here.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            return
        }
        val itemBean = data!![position]
        if (holder is AbsCommonOrderViewHolder) {
            // Assigned on every bind, so a recycled holder always uses the adapter's current
            // listener.
            holder.onActionClickListener = onActionClickListener
            holder.bindData(itemBean)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_WAIMAI -> {
                R.layout.list_item_waimai_order_layout
            }
            VIEW_TYPE_PAOTUI -> {
                R.layout.list_item_run_order_layout
            }
            VIEW_TYPE_MALL -> {
                R.layout.list_item_mall_order_layout
            }
            VIEW_TYPE_TANGSHI -> {
                R.layout.list_item_tangshi_order_layout
            }
            VIEW_TYPE_EMPTY -> {
                R.layout.item_order_empty
            }
            else -> R.layout.item_order_empty
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Uses super.getItemCount() for the real size, because this class's getItemCount reports 1
        // when empty; with no data, position 0 becomes VIEW_TYPE_EMPTY.
        return if (position == 0 && super.getItemCount() == 0) {
            VIEW_TYPE_EMPTY
        } else when (data!![position].type) {
            "waimai" -> VIEW_TYPE_WAIMAI
            "paotui" -> VIEW_TYPE_PAOTUI
            "mall" -> VIEW_TYPE_MALL
            "dinein" -> VIEW_TYPE_TANGSHI
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun getItemCount(): Int {
        val currentItemCount = super.getItemCount()
        // Returns one row for the empty placeholder when there are no items; 0 items gives 1 and 3
        // items give 3.
        return if (currentItemCount == 0) 1 else currentItemCount
    }

    companion object {
        @JvmField
        var VIEW_TYPE_WAIMAI = 18
        val VIEW_TYPE_PAOTUI = 19
        val VIEW_TYPE_MALL = 20
        val VIEW_TYPE_TANGSHI = 21
        val VIEW_TYPE_EMPTY = 22
    }
}

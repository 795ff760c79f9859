/*
 * Shows recommended shops five at a time from a longer list, cycling through it. setTotalData
 * stores the full list and loads the first page into data. nextPage moves the start index on by
 * five and rebuilds data, wrapping past the end with a modulo, so the visible window loops around
 * the list endlessly. Lists of five or fewer are shown whole and never paged.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.loadImage
import com.dorronor.waimai.R
import com.dorronor.waimai.model.HotSearchData
import java.util.ArrayList

class RecommendShopCycleAdapter(context: Context) :
    BaseRvAdapter<HotSearchData.ShopInfo>(context) {
    private var totalData: MutableList<HotSearchData.ShopInfo> = mutableListOf()
    private var currentIndex = 0
    private val pageSize = 5

    /**
     * totalData is still empty when this runs, so nothing is added; rows arrive through
     * setTotalData.
     */
    init {
        if (totalData.size <= pageSize) {
            data.addAll(totalData)
        } else {
            data.addAll(getPageData())
        }
    }

    fun setTotalData(list: List<HotSearchData.ShopInfo>) {
        // An empty list is ignored and the current rows stay as they are.
        if (list.isEmpty()) {
            return
        }
        this.totalData.clear()
        this.totalData.addAll(list)
        this.data.clear()
        currentIndex = 0
        if (this.totalData.size <= pageSize) {
            data.addAll(this.totalData)
        } else {
            data.addAll(getPageData())
        }
    }

    private fun getPageData(): List<HotSearchData.ShopInfo> {
        val ret = ArrayList<HotSearchData.ShopInfo>()
        var count = currentIndex
        while (count < currentIndex + pageSize) {
            // Example: with seven shops and currentIndex 5, this picks indices 5, 6, 0, 1, 2. It
            // is only reached with more than pageSize items, so the divisor is never zero.
            ret.add(this.totalData[count % totalData.size])
            count ++
        }
        return ret
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_recommend_shop_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        ivPic.loadImage(item.logo)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.title
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    override fun getItemCount(): Int {
        return Math.min(pageSize, super.getItemCount())
    }

    fun nextPage() {
        val oldCount = totalData.size
        if (oldCount <= pageSize) {
            return
        }
        currentIndex += pageSize
        this.data.clear()
        data.addAll(getPageData())
        notifyDataSetChanged()
    }
}

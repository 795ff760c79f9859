/*
 * Category sidebar that paints the selected category white and the others light grey. A tap passes
 * the item to the registered listener, records its cate_id and rebinds every row so that the
 * highlight moves.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.view.View

import com.dorronor.mall.model.MallCateBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_cate.view.*

class IndexCategoryAdapter : CommonRecyclerAdapter<MallCateBean.ItemsBean>(R.layout.mall_rv_item_cate) {
    // setOnItemClickListener must run before the first tap, or reading this lateinit field throws.
    private lateinit var mListener: OnItemClickListener
    private var mPosition = 0
    var selectCateId: String? = null

    override fun onBindData(holder: CommonHolder, item: MallCateBean.ItemsBean) {
        with(holder.itemView) {
            tvCategory.text = item.title
            // Matching is by cate_id, so while selectCateId is null no row with a non-null id is
            // highlighted.
            if (item.cate_id == selectCateId) {
                setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                setBackgroundColor(Color.parseColor("#F5F5F5"))
            }

        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: MallCateBean.ItemsBean) {
        // The listener runs before selectCateId changes, so inside onClick the field still holds
        // the previous selection.
        mListener.onClick(item)
        selectCateId = item.cate_id
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }


    interface OnItemClickListener {
        fun onClick(item: MallCateBean.ItemsBean)
    }

}

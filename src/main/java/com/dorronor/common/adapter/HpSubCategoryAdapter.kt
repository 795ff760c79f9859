/*
 * Lets the user tick sub-categories, keeping the ticked ones in a map keyed by cate_id. That map
 * drives each row's check icon and is what callers read back or edit. Clicking a row toggles its
 * entry, with at most eight kept, and reports the change through selectedChangeListener.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dorronor.common.model.HpCateInfoBean
import com.dorronor.waimai.R

class HpSubCategoryAdapter(context: Context) : BaseRvAdapter<HpCateInfoBean.HpSubCateInfoBean>(context) {

    /**
     * selected：是否选中
     */
    var selectedChangeListener: ((HpCateInfoBean.HpSubCateInfoBean, selected: Boolean) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val name = holder.getView<TextView>(R.id.tv_name)
        name.text = item.title
        val iconSelected = holder.getView<ImageView>(R.id.iv_selected)
        iconSelected.visibility = if (selectedSubCategory.containsKey(item.cate_id)) View.VISIBLE else View.INVISIBLE


        holder.itemView.setOnClickListener {
            val exists = selectedSubCategory.containsKey(item.cate_id)
            if (exists) {
                selectedSubCategory.remove(item.cate_id)
            } else {
                // Adding a ninth entry is refused with a toast, and neither a redraw nor a
                // listener call happens.
                if (selectedSubCategory.size >= 8) {
                    Toast.makeText(context, R.string.select_category_limit, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                selectedSubCategory[item.cate_id] = item
            }
            notifyDataSetChanged()
            // The flag is true when the row was just added and false when it was removed.
            selectedChangeListener?.invoke(item, !exists)
        }

    }

    fun removeSubCategory(cateId: String) {
        selectedSubCategory.remove(cateId)
        notifyDataSetChanged()
    }

    override fun getLayoutResourceId(viewType: Int): Int = R.layout.list_item_hp_sub_cate_layout


    private val selectedSubCategory = mutableMapOf<String, HpCateInfoBean.HpSubCateInfoBean>()

    /**
     * Entries whose cate_id is already present are overwritten. The eight-item cap isn't applied
     * here. No redraw is triggered, so rows already shown update on their next bind.
     */
    fun setSelectedSubCategory(selectedList: List<HpCateInfoBean.HpSubCateInfoBean>?) {
        if (null != selectedList) {
            selectedList.forEach {
                selectedSubCategory[it.cate_id] = it
            }
        }
    }

    /**
     * Returns a new list in the order entries were first put into the map, so changing the list
     * leaves the selection intact.
     */
    fun getSelectedSubCategoryList(): ArrayList<HpCateInfoBean.HpSubCateInfoBean> {
        return ArrayList<HpCateInfoBean.HpSubCateInfoBean>(selectedSubCategory.values)
    }
}

/*
 * Shows the categories on the left and, on the right, the sub-categories of the last tapped
 * category, starting with the first one's. The sub-category adapter gets the preselected list once
 * and afterwards only has its rows swapped. Confirm reads the selection from that adapter, passes
 * it to the listener and dismisses.
 */
package com.dorronor.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.HpCategoryAdapter
import com.dorronor.common.adapter.HpSubCategoryAdapter
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.model.HpCateInfoBean
import com.dorronor.waimai.R

/** Picks up to 8 sub-categories: categories on the left, the chosen one's sub-categories on the right; confirm hands them on. */
class HpSelectCateDialog(context: Context,
                         private val cateList: List<HpCateInfoBean>,
                         private val selected: List<HpCateInfoBean.HpSubCateInfoBean>) : Dialog(context) {
    /**
     * Null until set; confirm then only dismisses.
     */
    private var onConfirm: ((List<HpCateInfoBean.HpSubCateInfoBean>) -> Unit)? = null

    fun setOnConfirmClickListener(listener: (List<HpCateInfoBean.HpSubCateInfoBean>) -> Unit) {
        onConfirm = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hp_select_cate)
        val subAdapter = HpSubCategoryAdapter(context)
        subAdapter.setSelectedSubCategory(selected)
        // firstOrNull keeps an empty category list from throwing; the right side then gets null
        // children.
        subAdapter.addData(cateList.firstOrNull()?.children)
        val cateAdapter = HpCategoryAdapter(context)
        cateAdapter.addData(cateList)
        cateAdapter.setOnItemClickListener(BaseListener { _, item ->
            subAdapter.clearData()
            subAdapter.addData(item.children)
            subAdapter.notifyDataSetChanged()
        })
        findViewById<RecyclerView>(R.id.rv_category).run { layoutManager = LinearLayoutManager(context); adapter = cateAdapter }
        findViewById<RecyclerView>(R.id.rv_sub_category).run { layoutManager = LinearLayoutManager(context); adapter = subAdapter }
        findViewById<android.view.View>(R.id.tv_confirm).setOnClickListener {
            // The listener runs before dismiss, with whatever the sub-category adapter reports as
            // selected.
            onConfirm?.invoke(subAdapter.getSelectedSubCategoryList())
            dismiss()
        }
    }
}

/*
 * Base for order-row holders: the list adapter sets onActionClickListener, then calls bindData,
 * which each subclass implements for one item.
 */
package com.dorronor.common.adapter

import android.view.View

import com.dorronor.common.model.CommonOrderItemBean

abstract class AbsCommonOrderViewHolder(view: View) : BaseViewHolder(view) {
    var onActionClickListener: ((String, CommonOrderItemBean) -> Unit)? = null
    var listener: OnItemClickListener<CommonOrderItemBean>? = null

    abstract fun bindData(itemBean: CommonOrderItemBean)
}

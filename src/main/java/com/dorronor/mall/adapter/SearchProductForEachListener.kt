package com.dorronor.mall.adapter

import android.view.View
import com.dorronor.mall.activity.GoodsDetailActivity
import com.dorronor.mall.model.SearchProductBean

/** Opens the detail of a goods found by the search, by its activity type. */
class SearchProductForEachListener(private val product: SearchProductBean.ProductsBean, private val row: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // huodong_type picks the kind of detail. The row's context starts it, not the tapped
        // view's.
        row.context.startActivity(GoodsDetailActivity.intentOf(row.context, product.product_id, product.huodong_type))
    }
}

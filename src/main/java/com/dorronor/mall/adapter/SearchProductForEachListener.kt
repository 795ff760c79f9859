package com.dorronor.mall.adapter

import android.view.View
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.SearchProductBean

/** Opens the detail of a goods found by the search, by its activity type. */
class SearchProductForEachListener(private val product: SearchProductBean.ProductsBean, private val row: View) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = row.context
        context.startActivity(when (product.huodong_type) {
            "2" -> BargainGoodsDetailsActivity.buildIntent(context, product.product_id)
            "3" -> PintuanGoodsDetailsActivity.buildIntent(context, product.product_id)
            else -> QiangGouGoodsDetailActivity.buildIntent(context, product.product_id)
        })
    }
}

/*
 * Recommended-goods adapters for the home page in two layouts, large and card. Unlike the
 * group-buy adapters, they take all three display flags (isShow, newType, button) from the caller
 * and hand them to bindHpGoods. A tap goes through openHpGoods with the whole item.
 */
package com.dorronor.mall.adapter

import android.view.View

import com.dorronor.mall.model.HpRecommendBean.ItemsBean
import com.dorronor.waimai.R

/** 首页推荐商品 大图 */
class HpRecommendLargeAdapter(private val isShow: String?, private val newType: String?, private val button: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_large) {
    /**
     * All three nullable flags pass through unchanged.
     */
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, isShow, newType, button)

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) = openHpGoods(itemView.context, item)
}

/** 首页推荐商品 两列 */
class HpRecommendCardAdapter(private val isShow: String?, private val newType: String?, private val button: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_card) {
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, isShow, newType, button)

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) = openHpGoods(itemView.context, item)
}

/*
 * Three home bargain adapters that differ only in row layout: large image, two-column card and
 * list. Each one binds its row with bindHpGoods, passing isShow, newType and button straight
 * through. A click opens the bargain goods detail for the item's product_id.
 */
package com.dorronor.mall.adapter

import android.view.View

import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.model.HpBargainBean.ItemsBean
import com.dorronor.waimai.R

/** 首页砍价 大图 */
class HpBargainLargeAdapter(private val isShow: String?, private val newType: String?, private val button: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_large) {
    /**
     * Passing an ItemsBean where bindHpGoods takes an HpModuleBean.GoodsItem compiles only because
     * ItemsBean is such an item.
     */
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, isShow, newType, button)

    /**
     * Unlike openHpGoods, the page never depends on true_type: bargain rows always open the
     * bargain detail.
     */
    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) =
            itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
}

/** 首页砍价 两列 */
class HpBargainCardAdapter(private val isShow: String?, private val newType: String?, private val button: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_card) {
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, isShow, newType, button)

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) =
            itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
}

/** 首页砍价 列表 */
class HpBargainListAdapter(private val isShow: String?, private val newType: String?, private val button: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_bargain_list) {
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, isShow, newType, button)

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) =
            itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
}

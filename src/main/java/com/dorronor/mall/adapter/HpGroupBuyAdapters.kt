/*
 * Three group-buy adapters for the home page that differ only in their row layout: large, card and
 * list. Each one binds its row through bindHpGoods and, on a tap, opens
 * PintuanGoodsDetailsActivity for the item's product_id. All three pass the literal "show" as the
 * first flag.
 */
package com.dorronor.mall.adapter

import android.view.View

import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.HpGroupBuyBean.ItemsBean
import com.dorronor.waimai.R

/** 首页拼团 大图 */
class HpGroupBuyLargeAdapter(private val newType: String?, private val button: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_large) {
    /**
     * newType and button come straight from the constructor and may be null; they are passed on
     * unchanged.
     */
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, "show", newType, button)

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) =
            itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
}

/** 首页拼团 两列 */
class HpGroupBuyCardAdapter(private val newType: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_card) {
    /**
     * Card and list rows always pass "hide" for the button, because these two adapters take no
     * button setting from the caller.
     */
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, "show", newType, "hide")

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) =
            itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
}

/** 首页拼团 列表 */
class HpGroupBuyListAdapter(private val newType: String?) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_list) {
    override fun onBindData(holder: CommonHolder, item: ItemsBean) = holder.itemView.bindHpGoods(item, "show", newType, "hide")

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) =
            itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
}

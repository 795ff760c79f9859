/*
 * Shows home-page goods rows with photo, title, a ￥ price, a sales count and a buy label, and a
 * tap opens QiangGouGoodsDetailActivity for the item's product_id. The constructor's style and
 * isHideBuy apply to every row.
 */
package com.dorronor.mall.adapter

import android.view.View
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.GoodsBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_goods.view.*

/** Home goods list, one per row: "new" badge when the module shows it, buy button unless hidden. */
class HpGoodsListAdapter(private val isHideBuy: Boolean, private val style: String, color: String) :
        CommonRecyclerAdapter<GoodsBean.ItemsBean>(R.layout.mall_rv_item_goods) {
    override fun onBindData(holder: CommonHolder, item: GoodsBean.ItemsBean) {
        with(holder.itemView) {
            Utils.LoadStrPicture(context, item.photo, ivPhoto)
            tvTitle.text = item.title
            tvPrice.text = "￥${item.price}"
            // The badge needs both conditions. For example, style "show" with is_new "1" shows it,
            // style "show" with is_new "0" hides it, and any other style hides it even when is_new
            // is "1".
            ivNewType.visibility = if ("show" == style && "1" == item.is_new) View.VISIBLE else View.GONE
            tvSales.text = "已售${item.sales}"
            tvBuy.visibility = if (isHideBuy) View.GONE else View.VISIBLE
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: GoodsBean.ItemsBean) {
        // Only product_id goes to the detail screen; the position is not used.
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}

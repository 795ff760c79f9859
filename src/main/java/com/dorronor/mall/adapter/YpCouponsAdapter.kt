/*
 * Shows shop coupons with their amount, title, the order-amount condition from a string resource,
 * and a claimed mark. Any row tap calls the single callback from setOnCouponsClick, without
 * passing the coupon. Until a callback is set, taps do nothing.
 */
package com.dorronor.mall.adapter

import android.view.View
import android.widget.TextView
import com.dorronor.mall.model.ShopCouponsBean
import com.dorronor.waimai.R

/** The yellow page's coupons; a tap goes where the coupons can be claimed. */
class YpCouponsAdapter : CommonRecyclerAdapter<ShopCouponsBean.ItemsBean>(R.layout.mall_rv_item_coupon) {
    private var couponsClick: (() -> Unit)? = null

    fun setOnCouponsClick(click: (() -> Unit)?) {
        couponsClick = click
    }

    override fun onBindData(holder: CommonHolder, item: ShopCouponsBean.ItemsBean) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvAmount).text = item.coupon_amount
            findViewById<TextView>(R.id.tvTitle).text = item.title
            findViewById<TextView>(R.id.tvScale).text = context.getString(R.string.mall_满用店铺优惠券, item.order_amount)
            // Hidden only when receive_status is exactly "0"; "1", null or any other value shows
            // the mark.
            findViewById<View>(R.id.ivHasGet).visibility = if (item.receive_status == "0") View.GONE else View.VISIBLE
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopCouponsBean.ItemsBean) {
        couponsClick?.invoke()
    }
}

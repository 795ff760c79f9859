/*
 * Binds each home coupon row to its banner image and hands clicks, with the item's link, to
 * Utils.dealWithHomeLink.
 */
package com.dorronor.mall.adapter

import android.app.Activity
import android.view.View

import com.bumptech.glide.Glide
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpActivityBean.ContentBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_coupon_area.view.*

/** 首页优惠券区（横向滚动）: each coupon image opens its link. */
class HpCouponAreaAdapter : CommonRecyclerAdapter<ContentBean>(R.layout.mall_rv_item_coupon_area) {
    override fun onBindData(holder: CommonHolder, item: ContentBean) {
        Glide.with(holder.itemView.context).asBitmap().load(item.banner).into(holder.itemView.ivCoupon)
    }

    override fun onItemClicked(itemView: View, position: Int, item: ContentBean) {
        // as? gives null instead of throwing when the view's context is not an Activity, and that
        // null is passed on.
        Utils.dealWithHomeLink(itemView.context as? Activity, item.link, null)
    }
}

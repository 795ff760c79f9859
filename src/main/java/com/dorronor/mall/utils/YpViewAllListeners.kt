/*
 * Each listener starts an activity from parent's context. Comments open a web page at the module's
 * link. Coupons and recommendations open the shop home with the module's shop_id under "shopId".
 * Rush-buy, bargain and group-buy open the shared activity list, each fixing only its type key
 * through the open base class.
 */
package com.dorronor.mall.utils

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dorronor.mall.activity.CommonActivityListActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.mall.model.YpRecommendBean

// The "view all" taps of the yellow-page modules (YpModuleParser).

class CommentViewAllListener(private val parent: ViewGroup, private val data: YpCommentBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // data.link is read at tap time and passed on as is, even when null.
        parent.context.startActivity(WebActivity.buildIntent(parent.context, data.link))
    }
}

class CouponViewAllListener(private val parent: ViewGroup, private val data: YpCouponBean) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.context.startActivity(Intent(parent.context, MallShopHomeActivity::class.java).putExtra("shopId", data.shop_id))
    }
}

class RecommendViewAllListener(private val parent: ViewGroup, private val data: YpRecommendBean) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.context.startActivity(Intent(parent.context, MallShopHomeActivity::class.java).putExtra("shopId", data.shop_id))
    }
}

open class ActivityListViewAllListener(private val parent: ViewGroup, private val type: String) : View.OnClickListener {
    override fun onClick(v: View) {
        // These type keys match the ones the home page's title listeners pass.
        parent.context.startActivity(CommonActivityListActivity.buildItent(parent.context, type, null))
    }
}

class RushBuyViewAllListener(parent: ViewGroup) : ActivityListViewAllListener(parent, "rushToBuy")

class BargainViewAllListener(parent: ViewGroup) : ActivityListViewAllListener(parent, "bargainList")

class GroupBuyViewAllListener(parent: ViewGroup) : ActivityListViewAllListener(parent, "groupBuy")

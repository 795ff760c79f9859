/*
 * Base goods adapter that shows photo, title, current price and original price, and on a tap opens
 * GoodsDetailActivity with product_id and true_type. The four subclasses add only their own type,
 * and only YpRecommendAdapter changes the layout. Any layout used must contain ivBanner, tvTitle,
 * tvPrice and tvOriginalPrice.
 */
package com.dorronor.mall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.GoodsDetailActivity
import com.dorronor.mall.model.ShopHomeItemsBean
import com.dorronor.waimai.R

/** Goods of a yellow-page module or an activity list; a tap opens the detail of its kind (true_type). */
open class YpGoodsAdapter(layoutRes: Int = R.layout.mall_yp_item_goods) : CommonRecyclerAdapter<ShopHomeItemsBean.ItemsBean>(layoutRes) {
    override fun onBindData(holder: CommonHolder, item: ShopHomeItemsBean.ItemsBean) {
        with(holder.itemView) {
            Utils.LoadStrPicture(context, item.photo, findViewById<ImageView>(R.id.ivBanner))
            findViewById<TextView>(R.id.tvTitle).text = item.title
            // huodong_type "0" shows price; any other value, null included, shows huodong_price.
            // For example, type "1" with price 99 and huodong_price 59 shows ￥59 above an original
            // ￥99.
            findViewById<TextView>(R.id.tvPrice).text = "￥${if (item.huodong_type == "0") item.price else item.huodong_price}"
            findViewById<TextView>(R.id.tvOriginalPrice).text = "￥${item.price}"
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopHomeItemsBean.ItemsBean) {
        itemView.context.startActivity(GoodsDetailActivity.intentOf(itemView.context, item.product_id, item.true_type))
    }
}

class YpRushBuyAdapter : YpGoodsAdapter()

class YpBargainAdapter : YpGoodsAdapter()

class YpGroupBuyAdapter : YpGoodsAdapter()

class YpRecommendAdapter : YpGoodsAdapter(R.layout.mall_yp_item_goods_h)

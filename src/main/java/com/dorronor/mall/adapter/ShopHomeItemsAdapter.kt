/*
 * Binds one shop-home product card and sends taps on it to a detail screen. onBindData fills the
 * card from a ShopHomeItemsBean.ItemsBean: the image through Glide, the new badge, the title, the
 * view count, a reward line, the price pair and an activity label. The price pair and the label
 * are chosen by huodong_type. onItemClicked picks the detail activity from true_type instead and
 * passes it only product_id.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.ShopHomeItemsBean
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R

class ShopHomeItemsAdapter : CommonRecyclerAdapter<ShopHomeItemsBean.ItemsBean>(R.layout.mall_rv_item_shop_home_item) {


    override fun onBindData(holder: CommonHolder, item: ShopHomeItemsBean.ItemsBean) {
        holder.itemView.apply {
            Glide.with(context)
                .asBitmap()
                .load(item.photo)
                .into(findViewById<ImageView>(R.id.ivBanner))
            // The new badge shows only when is_new is exactly the string "1"; any other value,
            // null included, hides it.
            findViewById<ImageView>(R.id.ivNewType).visibility = if (item.is_new == "1") View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvTitle).text = item.title
            findViewById<TextView>(R.id.tvBrowseCount).text = "${item.views}浏览"
            findViewById<TextView>(R.id.tvReward).apply {
                SpannableString("奖励${item.commission}元").apply {
                    // Colours only the amount: indices 2 to length-1 skip the two-character prefix
                    // and the trailing "元". For commission "5.00" the text "奖励5.00元" has length 7,
                    // so characters 2 to 6 ("5.00") turn red.
                    setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }.let {
                    text = it
                }
                // The reward line is hidden whenever the commission parses to zero, so "0" and
                // "0.00" both hide it.
                visibility = if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
            }
            // Type "0" shows the plain price and type "2" shows a question mark instead of an
            // amount. Every other type shows huodong_price.
            findViewById<TextView>(R.id.tvPrice).text = when (item.huodong_type) {
                "0" -> "￥${item.price}"
                "2" -> "￥?"
                else -> "￥${item.huodong_price}"
            }
            "￥${if (item.huodong_type == "0") {
                item.price
            } else {
                item.huodong_price
            }}"
            findViewById<StrikeTextView>(R.id.tvOriginalPrice).apply {
                text = "￥${item.price}"
                // The struck-through original price appears only for activity items, beside the
                // activity price set above.
                visibility = if (item.huodong_type == "0") View.GONE else View.VISIBLE
            }
            findViewById<ImageView>(R.id.ivActivityLabel).apply {
                // Values other than "0" to "3" match no branch. They leave the label's visibility
                // and image as the previous binding of this recycled view set them.
                when (item.huodong_type) {
                    "0" -> {
                        visibility = View.GONE
                    }
                    "1" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_rush_buy)
                    }
                    "3" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_group_buy)
                    }
                    "2" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_bargain)
                    }
                }
            }
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopHomeItemsBean.ItemsBean) {
        // Navigation uses true_type, not the huodong_type used for display. Types "0" and "1"
        // share the rush-buy detail screen, and unknown values make the tap do nothing.
        when (item.true_type) {
            "1", "0" -> {
                itemView.context.startActivity(
                    QiangGouGoodsDetailActivity.buildIntent(
                        itemView.context,
                        item.product_id
                    )
                )
            }
            "2" -> {
                itemView.context.startActivity(
                    BargainGoodsDetailsActivity.buildIntent(
                        itemView.context,
                        item.product_id
                    )
                )
            }

            "3" -> {
                itemView.context.startActivity(
                    PintuanGoodsDetailsActivity.buildIntent(
                        itemView.context,
                        item.product_id
                    )
                )
            }
            else -> { }
        }
    }
}

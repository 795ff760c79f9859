/*
 * Binds home-page rush-buy goods into card rows showing a new badge, image, title, view count,
 * reward, activity price, original price and a countdown. Prices are trimmed to at most two
 * decimals, and the countdown deadline is built from huodong_ltime. Every tap opens the rush-buy
 * detail screen for the card's product_id.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRushBuyBean.ItemsBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_rush_to_buy_card.view.*

import java.text.DecimalFormat

/**
 *  首页推荐商品  抢购样式
 */
class HpRushBuyCardAdapter(private val newType: String) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_rush_to_buy_card) {
    override fun onBindData(holder: CommonHolder, item: ItemsBean) {
        with(holder.itemView) {
            // The badge hides only when is_new is non-empty and parses to 0; empty or null shows
            // it. Text that is not an integer makes toInt throw.
            ivNewType.visibility = if (!TextUtils.isEmpty(item.is_new) && item.is_new.toInt() == 0) View.GONE else View.VISIBLE

            ivNewType.setImageResource(when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                "color3" -> R.mipmap.ic_mall_new_type_1
                else -> R.mipmap.ic_mall_new_type_1
            })

            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            tvTitle.text = item.title

            tvBrowseCount.text = "${item.views}浏览"

            val bonus = SpannableString("奖励" + item.commission + "元")
            // Same span rule as the list rows: for commission "12" the text "奖励12元" colours
            // indices 2..4, the two digits.
            bonus.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, bonus.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = bonus

            // "#.##" keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5" and
            // 12.0 gives "12".
            val format = DecimalFormat("#.##")

            tvPrice.text = "￥" + format.format(item.huodong_price.toDouble())

            tvOriginalPrice.text = "￥" + format.format(item.max_price.toDouble())

            // huodong_ltime is taken as seconds and multiplied by 1000 to milliseconds, and toLong
            // throws on text with a decimal point.
            tvCountDown.setDeadline(item.huodong_ltime.toLong()*1000)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }


}

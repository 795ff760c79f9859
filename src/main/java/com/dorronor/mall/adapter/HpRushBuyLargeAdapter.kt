/*
 * Binds one rush-buy item into the large card layout and opens its detail screen when the card is
 * tapped. CommonRecyclerAdapter calls onBindData as each row is bound and onItemClicked on a tap.
 * The newType given at construction only picks which badge image is shown. Every field is set
 * again on each bind, so a recycled view shows nothing from its previous item.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_rush_to_buy_large.view.*

import java.text.DecimalFormat

class HpRushBuyLargeAdapter(private val newType: String) : CommonRecyclerAdapter<HpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_rush_to_buy_large) {

    override fun onBindData(holder: CommonHolder, item: HpRushBuyBean.ItemsBean) {
        with(holder.itemView) {
            // The badge is hidden only when is_new is non-empty and parses to 0, so a null or
            // empty is_new leaves it visible.
            ivNewType.visibility = if (!item.is_new.isNullOrEmpty() && item.is_new.toInt() == 0) View.GONE else View.VISIBLE
            ivNewType.setImageResource(
                    when (newType) {
                        "color1" -> R.mipmap.ic_mall_new_type_3
                        "color2" -> R.mipmap.ic_mall_new_type_2
                        "color3" -> R.mipmap.ic_mall_new_type_1
                        else -> R.mipmap.ic_mall_new_type_1
                    }
            )
            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)
            tvTitle.text = item.title
            tvBrowseCount.text = "${item.views}浏览"

            // 设置奖励模块
            val rewardStr = SpannableString("奖励${item.commission}元")
            // Start index 2 skips the two-character prefix and the end at length - 1 leaves out
            // the final 元, so only the amount is colored; for commission "15" the text has length
            // 5 and the span covers indices 2 to 4, which is "15".
            rewardStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, rewardStr.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = rewardStr

            // 设置价格
            val decimalFormat = DecimalFormat("#.##")
            // The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 12.50
            // shows as ￥12.5 and 12.0 shows as ￥12.
            tvPrice.text = "￥${decimalFormat.format(item.huodong_price.toDouble())}"
            tvOriginalPrice.text = "￥${decimalFormat.format(item.max_price.toDouble())}"

            // 设置倒计时
            tvCountDown.setDeadline(item.huodong_ltime.toLong() * 1000)

        }
    }

    /**
     * The detail screen is found by product_id, not by the item's position in the list.
     */
    override fun onItemClicked(itemView: View, position: Int, item: HpRushBuyBean.ItemsBean) {
        itemView.context
                .startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}

/*
 * Binds one rush-buy item into the list row layout and opens its detail screen on tap. The base
 * adapter calls onBindData for each bound row and onItemClicked on a tap. Besides the badge,
 * photo, title, views, commission and prices, the row also gets a countdown from huodong_ltime
 * scaled by 1000 and a stock line formatted from huodong_stock.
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
import kotlinx.android.synthetic.main.mall_rv_item_rush_to_buy_list.view.*

import java.text.DecimalFormat

class HpRushBuyListAdapter(private val newType: String) : CommonRecyclerAdapter<HpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_rush_to_buy_list) {

    override fun onBindData(holder: CommonHolder, item: HpRushBuyBean.ItemsBean) {
        with(holder.itemView) {
            // A null or empty is_new keeps the badge visible; only a value that parses to 0 hides
            // it.
            ivNewType.visibility = if (!item.is_new.isNullOrEmpty() && item.is_new.toInt() == 0) View.GONE else View.VISIBLE
            // Both "color3" and any unmatched newType fall back to the same image.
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
            // The span runs from after the two-character prefix up to, but not including, the
            // trailing 元; "奖励8元" colors only index 2, the "8".
            rewardStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, rewardStr.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = rewardStr

            // 设置价格
            val decimalFormat = DecimalFormat("#.##")
            tvPrice.text = "￥${decimalFormat.format(item.huodong_price.toDouble())}"
            tvOriginalPrice.text = "￥${decimalFormat.format(item.max_price.toDouble())}"

            // 设置倒计时
            tvCountDown.setDeadline(item.huodong_ltime.toLong() * 1000)

            // 设置剩余
            tvSurplus.text = context.getString(R.string.mall_stock_format2, item.huodong_stock)

        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpRushBuyBean.ItemsBean) {
        itemView.context
                .startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}

/*
 * Binds one shop search result row: logo, title, rating, view count, business hours, distance, tag
 * chips, a takeaway badge and a list of the shop's products, and opens YellowPageActivity for the
 * shop when the row is tapped. The keyWords property is read on every bind, so it must be set
 * before binding, or the rows bound again, for titles to go through RichTextUtils. Tags and
 * products are rebuilt on each bind because row views are reused between items.
 */
package com.dorronor.mall.adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.model.SearchProductBean
import com.dorronor.waimai.R
import com.dorronor.waimai.utils.RichTextUtils
import com.zhy.view.flowlayout.FlowLayout

class SearchProductAdapter : CommonRecyclerAdapter<SearchProductBean.ItemsBean>(R.layout.mall_rv_search_item_shop) {
    var keyWords: String? = null

    override fun onBindData(holder: CommonHolder, item: SearchProductBean.ItemsBean) {
        val row = holder.itemView
        val ivNewType = row.findViewById<ImageView>(R.id.ivNewType)
        // Only the exact string "1" shows the badge; any other value, null included, hides it.
        ivNewType.visibility = if (item.is_new == "1") View.VISIBLE else View.GONE
        Glide.with(row.context)
            .asBitmap()
            .load(item.logo)
            .into(row.findViewById<ImageView>(R.id.ivShopLogo))
        val tv_title = row.findViewById<TextView>(R.id.tvTitle)
        // Copying the mutable property into a local lets the isNullOrEmpty check smart-cast, since
        // the property could change between the check and the call.
        val words = keyWords
        var result: CharSequence?
        if (!words.isNullOrEmpty()) {
            result = RichTextUtils.getLightText(words, item.title, "#F54343")
            // When RichTextUtils returns null the plain title is shown instead.
            if (result == null) {
                result = item.title

            }
        } else {
            result = item.title
        }
        tv_title.text = result
        val tvRating = row.findViewById<TextView>(R.id.tvRating)
        tvRating.text = item.avg_score
        val hotsView = row.findViewById<TextView>(R.id.tvHots)
        hotsView.text = item.views
        val businessHour = row.findViewById<TextView>(R.id.tvBusinessHour)
        businessHour.text = "营业时间 ${item.yy_time}"
        val distance = row.findViewById<TextView>(R.id.tvDistance)
        distance.text = item.juli_label
        val flSupportType = row.findViewById<FlowLayout>(R.id.flSupportType)
        // A reused row still holds the previous item's chips, so they are cleared before this
        // item's tags are added.
        flSupportType.removeAllViews()
        item.tags.forEach {
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Margins and padding are raw pixel values, not dp.
            lp.marginStart = 8
            lp.marginEnd = 8
            lp.topMargin = 4
            TextView(row.context)
                .apply {
                    text = it
                    setPadding(8, 4, 8, 4)
                    textSize = 10f
                    setTextColor(Color.parseColor("#FF4D5B"))
                    setBackgroundResource(R.drawable.bg_stroke_nearby)
                }.run {
                    row.findViewById<FlowLayout>(R.id.flSupportType)
                        .addView(this, lp)
                }
        }
        val tvTakeaway = row.findViewById<TextView>(R.id.tvTakeaway)
        tvTakeaway.visibility = if ("1" == item.have_waimai) View.VISIBLE else View.GONE
        val llGoods = row.findViewById<LinearLayout>(R.id.llGoods)
        // Cleared for the same reason as the tag chips, so only this item's products remain.
        llGoods.removeAllViews()
        item.products.forEach {
            val goodsView =
                LayoutInflater.from(row.context).inflate(R.layout.ly_search_goods_item, llGoods, false)
            val tvMoney = goodsView.findViewById<TextView>(R.id.tvMoney)
            // huodong_type "0" shows min_price and any other type shows huodong_price. For
            // example, type "1" with huodong_price "9.9" shows ￥9.9. Type "2" is then overwritten
            // with a fixed text below.
            tvMoney.text = "￥${if ("0" == it.huodong_type) it.min_price else it.huodong_price}"
            if ("2" == it.huodong_type) {
                tvMoney.text = "¥？"
            }
            val ivType = goodsView.findViewById<ImageView>(R.id.ivType)
            // Types other than "0" to "3" leave ivType as the reused view last had it.
            when (it.huodong_type) {
                "0" -> ivType.visibility = View.GONE
                "1" -> ivType.setImageResource(R.mipmap.ic_search_rush_buy)
                "2" -> ivType.setImageResource(R.mipmap.ic_search_bargain)
                "3" -> ivType.setImageResource(R.mipmap.ic_search_group_buy)
            }
            val tvDesc = goodsView.findViewById<TextView>(R.id.tvDesc)
            tvDesc.text = it.title
            llGoods.addView(goodsView)
            // Each product view gets its own listener holding that product and the row.
            goodsView.setOnClickListener(
                SearchProductForEachListener(
                    it,
                    row
                )
            )
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: SearchProductBean.ItemsBean) {
        val intent = Intent(itemView.context, YellowPageActivity::class.java)
        intent.putExtra("shopId", item.shop_id)
        // The flag allows the start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        itemView.context.startActivity(intent)
    }

}

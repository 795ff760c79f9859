/*
 * Binds shop rows with a logo, rating, views, opening hours, distance and a tag list that an icon
 * can expand, and opens the shop page on tap. The tag FlowLayout gets a new TagAdapter and click
 * listener on every bind, so a recycled row takes on the current shop's tags. Expansion works by
 * changing maxLine and asking the adapter to redraw.
 */
package com.dorronor.mall.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.model.ShopListBean
import com.dorronor.waimai.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.mall_rv_item_shop.view.*

class HpShopListAdapter : CommonRecyclerAdapter<ShopListBean.ItemsBean>(R.layout.mall_rv_item_shop) {
    var isShowActivity = true

    override fun onBindData(holder: CommonHolder, item: ShopListBean.ItemsBean) {
        with(holder.itemView) {
            // Only the exact string "1" shows the badge; null or any other value hides it.
            ivNewType.visibility = if (item.is_new == "1") View.VISIBLE else View.GONE
            Glide.with(context)
                    .asBitmap()
                    .load(item.logo)
                    .into(ivShopLogo)
            tvTitle.text = item.title
            tvRating.text = item.avg_score
            tvHots.text = item.views
            tvBusinessHour.text = "营业时间 ${item.yy_time}"
            tvDistance.text = item.juli_label
            // Resetting the cap on every bind collapses a row that was expanded before its view
            // was recycled.
            flSupportType.maxLine = 2
            flSupportType.removeAllViews()
            flSupportType.adapter = object : TagAdapter<String>(item.tags) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    return TextView(context).also { textView ->
                        textView.text = t
                        // setPadding takes pixels, so these insets do not scale with screen
                        // density.
                        textView.setPadding(8, 4, 8, 4)
                        textView.textSize = 10f
                        textView.setTextColor(Color.parseColor("#FF4D5B"))
                        textView.setBackgroundResource(R.drawable.bg_stroke_nearby)
                    }

                }
            }
            tvTakeaway.visibility = if ("1" == item.have_waimai) View.VISIBLE else View.GONE
            // The expand icon appears only when the layout holds four or more tag views.
            ivExpand.visibility = if (flSupportType.childCount < 4) View.GONE else View.VISIBLE
            // Toggle between the collapsed two-line tag list and the full list
            ivExpand.setOnClickListener {
                // Int.MAX_VALUE lifts the line cap and a second tap restores two lines; the
                // adapter notify makes the layout rebuild its tags under the new cap.
                flSupportType.maxLine = if (flSupportType.maxLine == 2) Int.MAX_VALUE else 2
                flSupportType.adapter.notifyDataChanged()
            }
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopListBean.ItemsBean) {
        itemView.context.startActivity(Intent(itemView.context, YellowPageActivity::class.java).apply {
            putExtra("shopId", item.shop_id)
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}

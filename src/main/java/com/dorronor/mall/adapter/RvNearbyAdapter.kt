/*
 * Lists nearby takeaway shops. Each row shows the logo, title, score with monthly orders, minimum
 * order, delivery fee and time, the distance label, and the shop's offers joined by two spaces.
 * addItemDataList appends to the base adapter's data and clear empties it; both redraw the whole
 * list. A tap starts ShopActivity with the shop's shop_id under SHOP_ID.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.model.HomeShopItems

/** Takeaway shops near the user; style "hide" hides their offers. A tap opens the shop. */
class RvNearbyAdapter(context: Context, private val style: String?) : BaseRvAdapter<HomeShopItems.ItemsBean>(context) {
    fun addItemDataList(list: List<HomeShopItems.ItemsBean>?) {
        addData(list)
        notifyDataSetChanged()
    }

    fun clear() {
        clearData()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        Utils.LoadStrPicture(context, item.logo, holder.getView<ImageView>(R.id.iv_logo))
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_score).text = "${item.score}分  月售${item.orders}"
        holder.getView<TextView>(R.id.tv_pei).text = "起送￥${item.min_amount}  配送￥${item.freight}  ${item.pei_time}分钟"
        holder.getView<TextView>(R.id.tv_juli).text = item.juli_label
        holder.getView<TextView>(R.id.tv_coupons).run {
            // When youhui is null, the text becomes null; the next line hides that case anyway.
            text = item.youhui?.joinToString("  ")
            // Hidden when style is "hide" or youhui is null or empty. For example, style null with
            // youhui ["a","b"] shows "a  b".
            visibility = if ("hide" == style || item.youhui.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, ShopActivity::class.java).putExtra(ShopActivity.SHOP_ID, item.shop_id))
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int = R.layout.mall_rv_item_nearby
}

package com.dorronor.mall.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.model.HomeShopItems

/** Takeaway shops near the user; style "show" lists each shop's offers (youhui). A tap opens the shop. */
class RvNearbyAdapter(context: Context, private val style: String?) : BaseRvAdapter<HomeShopItems.ItemsBean>(context) {

    fun addItemDataList(items: List<HomeShopItems.ItemsBean>?) {
        addData(items)
        notifyDataSetChanged()
    }

    fun clear() {
        clearData()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        Utils.LoadRoundPicture(context, item.logo, holder.getView(R.id.iv_logo))
        holder.setText(item.title, R.id.tv_title)
        holder.setText(context.getString(R.string.nearby_shop_info, item.score, item.orders, item.pei_time, item.juli_label ?: ""), R.id.tv_info)
        holder.setText(context.getString(R.string.nearby_shop_price, item.min_amount, item.freight), R.id.tv_price)
        holder.getView<TextView>(R.id.tv_youhui).run {
            text = item.youhui?.joinToString("  ")
            visibility = if ("show" == style && !item.youhui.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, ShopActivity::class.java).putExtra(ShopActivity.SHOP_ID, item.shop_id))
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int = R.layout.mall_rv_item_nearby_shop
}

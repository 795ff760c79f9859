/*
 * Binds home-page recommended goods into rows of one shared item layout, where each row's badge,
 * activity label, shown price and original price depend on the item's fields and the three
 * constructor flags. Which price is shown is decided by huodong_type, while a tap is routed by
 * true_type to one of three detail screens. So the two fields must agree for the row and the
 * opened screen to match.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRecommendBean.ItemsBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_bargain_list.view.*

/**
 *  首页推荐商品  商品列表
 */
class HpRecommendListAdapter(private val isShow: String, private val newType: String, private val showBtn: String) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_bargain_list) {
    override fun onBindData(holder: CommonHolder, item: ItemsBean) {
        with(holder.itemView) {
            // The new badge appears only when the item is flagged "1" and the adapter was built
            // with isShow "show". Any other value of either hides it.
            ivNewType.visibility = if ("1" == item.is_new && "show" == isShow) View.VISIBLE else View.GONE
            tvBargain.text = "查看详情"
            tvTag.visibility = View.GONE

            // newType only chooses which badge image is used, and "color3" and any unknown value
            // share the same image.
            ivNewType.setImageResource(when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                "color3" -> R.mipmap.ic_mall_new_type_1
                else -> R.mipmap.ic_mall_new_type_1
            })

            // An unknown huodong_type changes neither the label's visibility nor its image, so a
            // recycled row keeps whatever label its previous item set.
            when (item.huodong_type) {
                "0" -> ivActivityLabel.visibility=View.GONE
                "1" -> {
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_rush_buy)
                }
                "2" -> {
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_bargain)
                }
                "3" -> {
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_group_buy)
                }
                else -> {
                }
            }

            tvBargain.visibility = if (showBtn == "hide") View.GONE else View.VISIBLE

            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            tvTitle.text = item.title

            // The price follows huodong_type: for "1" with huodong_price "9.9" the text is "￥9.9".
            // Type "2" shows a string resource instead of a number, and "0" or unknown types fall
            // back to price.
            tvPrice.text = when (item.huodong_type) {
                "0" -> "￥" + item.price
                "1" -> "￥" + item.huodong_price
                "2" -> context.getString(R.string.mall_free2)
                "3" -> "￥" + item.huodong_price
                else -> "￥" + item.price
            }

            // Every type other than "0", unknown ones included, shows max_price as the original
            // price.
            if (item.huodong_type == "0")
                tvOriginalPrice.visibility = View.GONE
            else {
                tvOriginalPrice.visibility = View.VISIBLE
                tvOriginalPrice.text = "￥" + item.max_price
            }
            tvBrowseCount.text = "${item.views}浏览"
            // The span runs from index 2 to length minus 1, so only the commission between the two
            // fixed characters is coloured. For commission "5" the text has length 4, and only "5"
            // at 2..3 is coloured.
            val bonus = SpannableString("奖励" + item.commission + "元")
            bonus.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, bonus.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = bonus

            tvReward.visibility = if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE

        }
    }

    // Both "0" and "1" open the same detail screen. Any other true_type makes a tap do nothing.
    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) {
        when (item.true_type) {
            "0", "1" -> itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
            "2" -> itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            "3" -> itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            else -> {
            }
        }
    }

}

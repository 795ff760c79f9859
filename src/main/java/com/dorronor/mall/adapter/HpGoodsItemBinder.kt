/*
 * Fills the home module goods rows and picks where a tapped row goes. bindHpGoods finds each view
 * by id inside the row and sets it from one GoodsItem, and openHpGoods chooses the detail screen
 * for a tap.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpModuleBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.waimai.R

import java.text.DecimalFormat

/**
 * Binds a goods row of the home group-buy, bargain and recommend modules (the rush-buy rows'
 * views): badge when is_new is "1" and isShow is "show", activity price (else price), reward,
 * countdown to huodong_ltime, button unless "hide".
 */
internal fun View.bindHpGoods(item: HpModuleBean.GoodsItem, isShow: String?, newType: String?, button: String?) {
    val ivNewType = findViewById<ImageView>(R.id.ivNewType)
    ivNewType.visibility = if ("1" == item.is_new && "show" == isShow) View.VISIBLE else View.GONE
    // color1 and color2 each pick their own badge; any other newType, null included, uses the
    // default badge.
    ivNewType.setImageResource(when (newType) {
        "color1" -> R.mipmap.ic_mall_new_type_3
        "color2" -> R.mipmap.ic_mall_new_type_2
        else -> R.mipmap.ic_mall_new_type_1
    })
    Glide.with(context).asBitmap().load(item.photo).into(findViewById<ImageView>(R.id.ivBanner))
    findViewById<TextView>(R.id.tvTitle).text = item.title
    // The pattern #.## drops trailing zeros and keeps at most two decimals, so 12.50 shows as 12.5
    // and 8.0 as 8.
    val format = DecimalFormat("#.##")
    // An empty or null huodong_price falls back to the plain price.
    val price = if (TextUtils.isEmpty(item.huodong_price)) item.price else item.huodong_price
    findViewById<TextView>(R.id.tvPrice).text = "￥" + format.format(Utils.parseDouble(price))
    findViewById<TextView>(R.id.tvOriginalPrice).text = "￥" + format.format(Utils.parseDouble(item.max_price))
    findViewById<TextView>(R.id.tvBrowseCount).text = "${item.views}浏览"
    val bonus = SpannableString("奖励" + item.commission + "元")
    // The span runs from index 2 to length - 1, so it covers just the amount between the
    // two-character prefix and the last character. For example, in "奖励5.5元" it colours "5.5".
    bonus.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, bonus.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    findViewById<TextView>(R.id.tvReward).text = bonus
    findViewById<TextView>(R.id.tvReward).visibility = if (Utils.parseDouble(item.commission) == 0.0) View.GONE else View.VISIBLE
    // ?.run skips the countdown for row layouts that have no tvCountDown.
    findViewById<CountdownTextView>(R.id.tvCountDown)?.run {
        visibility = if (Utils.parseLong(item.huodong_ltime) > 0) View.VISIBLE else View.GONE
        // huodong_ltime is multiplied by 1000 before setDeadline, so 1600 becomes 1600000. A value
        // of 0 or less hides the countdown.
        if (visibility == View.VISIBLE) setDeadline(Utils.parseLong(item.huodong_ltime) * 1000)
    }
    // Only the exact string "hide" hides the button, and null shows it.
    findViewById<View>(R.id.tvBargain).visibility = if (button == "hide") View.GONE else View.VISIBLE
}

/** The goods page of the item's activity type (true_type: 0/1 rush-buy, 2 bargain, 3 group-buy). */
internal fun openHpGoods(context: Context, item: HpModuleBean.GoodsItem) {
    // Any true_type other than "2" or "3", null included, opens the flash-sale detail.
    when (item.true_type) {
        "2" -> context.startActivity(BargainGoodsDetailsActivity.buildIntent(context, item.product_id))
        "3" -> context.startActivity(PintuanGoodsDetailsActivity.buildIntent(context, item.product_id))
        else -> context.startActivity(QiangGouGoodsDetailActivity.buildIntent(context, item.product_id))
    }
}

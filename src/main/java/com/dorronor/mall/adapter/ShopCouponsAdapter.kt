/*
 * Shows a shop's coupons and claims one when it is tapped. Each row is styled by receive_status:
 * "0" gives orange text, the unused background and an enabled row; any other value, or null, gives
 * grey text, the claimed mark and a disabled row. A tap first checks for a login token. It then
 * posts coupon_id to the claim endpoint on an IO thread, maps the reply through
 * CouponResponseMapper, and shows the server message on the main thread. onItemClick runs only
 * when the stream completes.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.ShopCouponsBean
import com.dorronor.waimai.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ShopCouponsAdapter : CommonRecyclerAdapter<ShopCouponsBean.ItemsBean>(R.layout.mall_rv_item_coupon) {

    /**
     * Invoked from onComplete only, never after an error.
     */
    var onItemClick: (() -> Unit)? = null

    override fun onBindData(holder: CommonHolder, item: ShopCouponsBean.ItemsBean) {
        item.run {
            with(holder.itemView) {
                // Both branches set every colour, the claimed mark and the background, so a reused
                // row keeps nothing from its previous item.
                isEnabled = receive_status != null && receive_status == "0"
                if (isEnabled) {
                    findViewById<TextView>(R.id.tvRmbTag).setTextColor(Color.parseColor("#FF725C"))
                    findViewById<TextView>(R.id.tvAmount).setTextColor(Color.parseColor("#FF725C"))
                    findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#FF725C"))
                    findViewById<TextView>(R.id.tvScale).setTextColor(Color.parseColor("#FF725C"))
                    findViewById<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#FF725C"))
                    findViewById<TextView>(R.id.tvBargain).setTextColor(Color.parseColor("#FF725C"))
                    findViewById<ImageView>(R.id.ivHasGet).visibility = View.GONE
                    setBackgroundResource(R.mipmap.ic_unuse_coupon)
                } else {
                    findViewById<TextView>(R.id.tvRmbTag).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.tvAmount).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.tvScale).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.tvBargain).setTextColor(Color.parseColor("#666666"))
                    findViewById<ImageView>(R.id.ivHasGet).visibility = View.VISIBLE
                    setBackgroundResource(R.mipmap.mall_bg_coupons_yiling)
                }
                findViewById<TextView>(R.id.tvAmount).text = coupon_amount
                findViewById<TextView>(R.id.tvTitle).text = title
                findViewById<TextView>(R.id.tvScale).text =
                    String.format(context.getString(R.string.mall_满用店铺优惠券), order_amount)
                // The date pattern itself comes from a string resource.
                val sdf = SimpleDateFormat(context.getString(R.string.有效期至), Locale.CHINESE)
                // ltime is taken as seconds and multiplied by 1000L for the millisecond Date
                // constructor, so the product is a Long. For example, 1,700,000,000 s becomes
                // 1,700,000,000,000 ms.
                val date = Date(ltime.toInt() * 1000L).let {
                    sdf.format(it)
                }
                findViewById<TextView>(R.id.tvDate).text = date
            }
        }
    }


    override fun onItemClicked(itemView: View, position: Int, item: ShopCouponsBean.ItemsBean) {
        // Without a token the login screen opens and no request is sent.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            itemView.context.startActivity(Utils.getLoginIntent(itemView.context))
            return
        }
        val json = JSONObject()
        json.put("coupon_id", item.coupon_id)
        // The body is a JSON object holding only coupon_id.
        HttpUtils.postWithObserver("mall/coupon/get_coupon", json.toString())
            .map(CouponResponseMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<Any>> {
                override fun onSubscribe(s: Subscription) {
                    // Requests an unbounded number of items, so every result is delivered without
                    // further requests.
                    s.request(Long.MAX_VALUE)
                }

                override fun onNext(t: BaseResponse<Any>) {
                    // The server message is shown as a toast; a refused claim (error not 0) comes to
                    // onError with it.
                    Toast.makeText(itemView.context, t.message, Toast.LENGTH_SHORT).show()
                }

                override fun onError(t: Throwable?) {
                    // Network failures and refused claims both end here and show the throwable's
                    // message; onItemClick is not called.
                    t?.printStackTrace()
                    Toast.makeText(itemView.context, t?.message, Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {
                    // Logged at error level even though it marks success; the callback then runs
                    // on the main thread.
                    Log.e("getCoupons", "onSuccessful")
                    onItemClick?.invoke()
                }
            })
    }
}

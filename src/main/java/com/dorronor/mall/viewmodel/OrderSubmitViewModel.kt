/*
 * Builds request bodies for an order preview and for order creation, posts them through HttpUtils,
 * parses the reply with Gson and publishes the outcome through LiveData fields. Both methods share
 * one pipeline. First a JSONObject gets the required keys, plus optional keys only when they are
 * non-empty. Then the reply is parsed, delivery switches to the main thread, the DialogTransformer
 * is applied, and an AbsApiSubscriber writes state, tip and the result fields. Only the preview
 * request reports failure through preInfoError; a failed creation only sets tip.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.OrderCreateBean
import com.dorronor.mall.model.OrderPreinfoBean
import com.dorronor.mall.net.AbsApiSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class OrderSubmitViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Starts as STATE_LOADING and moves to STATE_CONTENT only when a success callback receives
     * non-null data. Nothing in this class sets an error state, so a failed or empty reply leaves
     * it loading.
     */
    val state = MutableLiveData<ViewState>().apply {
        value = ViewState.STATE_LOADING
    }

    /**
     * Holds the message to show after a failure: the error text passed to onFailure when it is
     * non-empty, otherwise the throwable's message. If both are empty, tip keeps its previous
     * value.
     */
    val tip = MutableLiveData<String>()

    val preinfoOrder = MutableLiveData<OrderPreinfoBean>()
    val orderCreateResult = MutableLiveData<OrderCreateBean>()

    /**
     * Set to true only by the preview request's failure callback; createOrder never touches it.
     */
    val preInfoError = MutableLiveData<Boolean>()

    /**
     * 请求下单的预请求
     *
     * @param productId 商品id
     * @param stockId 商品的规格id
     * @param number 购买数量
     * @param addrId 地址id
     * @param orderPeiType 配送类型1=快递，2=商家配送
     * @param solebuy 是否独享
     * @param couponsId 优惠券 id
     * @param hongbaoId 红包 id
     */
    fun requestOrderPreinfo(context: Context, productId: String, stockId: String?, number: Int, addrId: String?, orderPeiType: Int, solebuy: String?, couponsId: String?, hongbaoId: String?) {
        // The body always carries product_id and number; every other key is optional and is left
        // out rather than sent empty.
        val json = JSONObject()
        try {
//            string product_id 商品ID
//            int number 购买数量
//            string order_pei_type 配送类型1=快递，2=商家配送
//            string stock_id 商品的规格ID
//            string addr_id 地址id（可选
//            string solebuy 1独享，订单不能散单拼单 0普通（可选
//            string coupon_id 优惠券id（可选
//            string hongbao_id 红包id（可选

            json.put("product_id", productId)
            json.put("number", number)

            // A non-positive delivery type is omitted. For example, orderPeiType = 0 sends no
            // order_pei_type key here, whereas createOrder sends it unconditionally.
            if (orderPeiType > 0) {
                json.put("order_pei_type", orderPeiType)
            }

            // isNullOrEmpty() drops both null and "", but a whitespace-only id such as " " is
            // still sent.
            if (stockId.isNullOrEmpty().not()) {
                json.put("stock_id", stockId)
            }

            if (addrId.isNullOrEmpty().not()) {
                json.put("addr_id", addrId)
            }
            if (solebuy.isNullOrEmpty().not()) {
                json.put("solebuy", solebuy);
            }
            if (couponsId.isNullOrEmpty().not()) {
                json.put("coupon_id", couponsId);
            }
            if (hongbaoId.isNullOrEmpty().not()) {
                json.put("hongbao_id", hongbaoId);
            }
        } catch (e: Exception) {
            // If building the JSON throws, the method returns before any request, so no LiveData
            // changes.
            e.printStackTrace()
            return
        }
        val url = "mall/order/preinfo"
        val disposableObserver = HttpUtils.postWithObserver(url, json.toString())
                .map {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseResponse<OrderPreinfoBean> at runtime. This lets Gson build data as an
                    // OrderPreinfoBean instead of a generic map. The parse sits before observeOn,
                    // so it runs before delivery moves to the main thread.
                    Gson().fromJson<BaseResponse<OrderPreinfoBean>>(it, object : TypeToken<BaseResponse<OrderPreinfoBean>>() {}.type)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<OrderPreinfoBean>>() {
                    override fun onSuccess(t: BaseResponse<OrderPreinfoBean>?) {
                        // A reply whose data is null is ignored: neither preinfoOrder nor state
                        // changes.
                        if (t?.data != null) {
                            preinfoOrder.value = t.data
                            state.value = ViewState.STATE_CONTENT
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // Set after tip, so an observer reacting to this flag can already read the
                        // message.
                        preInfoError.value = true;
                    }

                })

        addDisposable(disposableObserver)
    }

    fun createOrder(context: Context, productId: String, stockId: String?, number: Int, addrId: String?, orderPeiType: Int, solebuy: String?, couponsId: String?, hongbaoId: String?, groupId: String?, shareId: String?, remark: String?) {
        // Sends the same keys as the preview, plus optional group_id, share_uid and remark. Unlike
        // the preview, order_pei_type is always included, even when it is 0 or negative.
        val json = JSONObject()
        try {
//            string product_id 商品ID
//            int number 购买数量
//            string order_pei_type 配送类型1=快递，2=商家配送
//            string stock_id 商品的规格ID
//            string addr_id 地址id（可选
//            string solebuy 1独享，订单不能散单拼单 0普通（可选
//            string coupon_id 优惠券id（可选
//            string hongbao_id 红包id（可选
//            string group_id 拼团id（可选
//            string share_uid 推荐人（可选
//            string remark 订单备注（可选
            json.put("product_id", productId)
            json.put("number", number)
            json.put("order_pei_type", orderPeiType);

            if (stockId.isNullOrEmpty().not()) {
                json.put("stock_id", stockId)
            }

            if (addrId.isNullOrEmpty().not()) {
                json.put("addr_id", addrId)
            }
            if (solebuy.isNullOrEmpty().not()) {
                json.put("solebuy", solebuy);
            }
            if (couponsId.isNullOrEmpty().not()) {
                json.put("coupon_id", couponsId);
            }
            if (hongbaoId.isNullOrEmpty().not()) {
                json.put("hongbao_id", hongbaoId);
            }
            if (groupId.isNullOrEmpty().not()) {
                json.put("group_id", groupId);
            }
            if (shareId.isNullOrEmpty().not()) {
                json.put("share_uid", shareId);
            }
            if (remark.isNullOrEmpty().not()) {
                json.put("remark", remark);
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val url = "mall/order/create"
        val disposableObserver = HttpUtils.postWithObserver(url, json.toString())
                .map {
                    Gson().fromJson<BaseResponse<OrderCreateBean>>(it, object : TypeToken<BaseResponse<OrderCreateBean>>() {}.type)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<OrderCreateBean>>() {
                    override fun onSuccess(t: BaseResponse<OrderCreateBean>?) {
                        // On success with data, orderCreateResult receives the created order; null
                        // data leaves every field unchanged.
                        if (t?.data != null) {
                            orderCreateResult.value = t.data
                            state.value = ViewState.STATE_CONTENT
                        }

                    }

                    // Failure only fills tip; state, orderCreateResult and preInfoError keep their
                    // values.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }

                })

        addDisposable(disposableObserver)

    }
}

/*
 * Backs a payment screen by loading the member's profile and requesting payment data for an order,
 * exposing each outcome through LiveData fields the UI observes. Both requests follow one path: a
 * POST through HttpUtils, Gson parsing into a BaseResponse, delivery on the main thread, then a
 * write to userInfo or payOrderInfo on success, or to tip on failure. Payment failures also set
 * payFailure. tip is shared by both requests, so the last message written wins. Each subscription
 * is handed to addDisposable.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data_Mine
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.net.AbsApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MallPayViewModel(application: Application) : BaseViewModel(application) {
    //用户信息
    val userInfo: MutableLiveData<Data_Mine> = MutableLiveData()
    //支付订单信息模型
    val payOrderInfo: MutableLiveData<Data_WaiMai_PayOrder> = MutableLiveData()
    //提示信息
    val tip: MutableLiveData<String> = MutableLiveData()
    //支付失败
    val payFailure: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 请求用户信息
     */
    fun requestUserInfo(context: Context) {
        // The body is null, so this call posts no parameters. subscribeOn puts the request on the
        // io scheduler, and observeOn moves the callbacks to the main thread, which
        // LiveData.setValue requires.
        val disposable =
                HttpUtils.postWithObserver("client/member/info", null)
                        .map {
                            // The anonymous TypeToken subclass keeps the full generic type
                            // BaseResponse<Data_Mine>, which a plain class literal would lose to
                            // erasure. Parsing sits before observeOn, so it is not moved onto the
                            // main thread.
                            Gson().fromJson<BaseResponse<Data_Mine>>(it, object : TypeToken<BaseResponse<Data_Mine>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_Mine>>() {
                            override fun onSuccess(t: BaseResponse<Data_Mine>?) {
                                // A response without data leaves userInfo unchanged and sets no
                                // tip, so the UI sees no change at all.
                                t?.data?.let {
                                    userInfo.value = it
                                }
                            }

                            override fun onFailure(t: Throwable?, error: String?) {
                                if (t != null) {
                                    t.printStackTrace()
                                }

                                // The server's error string takes precedence, then the throwable's
                                // message. For example, error "" with an exception whose message
                                // is "timeout" sets tip to "timeout". If both are empty, tip is
                                // not written.
                                if (!TextUtils.isEmpty(error)) {
                                    tip.value = error
                                } else if (t != null && !TextUtils.isEmpty(t.message)) {
                                    tip.value = t.message
                                }
                            }

                        })
        addDisposable(disposable)
    }

    /**
     * 获取付款码
     * @param orderId   订单id
     * @param code      支付代码
     * @param useMoney  是否使用余额
     */
    fun requestPay(context: Context, orderId: String, code: String, useMoney: Int = 0) {
        // Kotlin resolves a call with exactly three arguments to the requestPay(context, param,
        // code) overload, because that overload needs no default. To use this form without
        // balance, pass useMoney explicitly, e.g. requestPay(ctx, id, code, 0).
        val jsonObject = JSONObject()
        try {
            jsonObject.put("order_id", orderId)
            jsonObject.put("code", code)
            jsonObject.put("use_money", useMoney)
        } catch (e: Exception) {
            // If building the body throws, the method returns silently: nothing is sent, and
            // neither tip nor payFailure is set.
            return
        }
        // code travels twice: once inside the JSON body and once as a separate argument that
        // onSuccess stamps onto the result.
        requestPay(context, jsonObject.toString(), code)
    }

    /**
     * 以已组装好的参数发起支付请求
     */
    fun requestPay(context: Context, param: String, code: String) {
        // param is posted as-is, so callers of this overload must supply the complete JSON body
        // themselves.
        val disposable =
                HttpUtils.postWithObserver("client/payment/order", param)
                        .map {
                            Gson().fromJson<BaseResponse<Data_WaiMai_PayOrder>>(it, object : TypeToken<BaseResponse<Data_WaiMai_PayOrder>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_WaiMai_PayOrder>>() {
                            override fun onSuccess(t: BaseResponse<Data_WaiMai_PayOrder>?) {
                                t?.data?.let {
                                    // payCode is overwritten with this call's code before posting,
                                    // so observers of payOrderInfo see which code produced the
                                    // order data.
                                    it.payCode = code
                                    payOrderInfo.value = it
                                }
                            }

                            override fun onFailure(t: Throwable?, error: String?) {
                                if (t != null) {
                                    t.printStackTrace()
                                }

                                if (!TextUtils.isEmpty(error)) {
                                    tip.value = error
                                } else if (t != null && !TextUtils.isEmpty(t.message)) {
                                    tip.value = t.message
                                }

                                // Unlike requestUserInfo, every payment failure also sets
                                // payFailure to true, even when no message was available for tip.
                                // A success with null data sets neither.
                                payFailure.value = true
                            }

                        })
        addDisposable(disposable)
    }
}

/*
 * Drives a payment started from a web page. requestPay turns the page's payment JSON into a POST,
 * shows a dialog while it runs, and hands any returned order to WaiMaiPay. Success ends the same
 * way on every path: the stored return URL is published through paymentResultUrl. That happens for
 * an order-less response, for WaiMaiPay's onFinish(true), and for a WeChat success event on
 * EventBus. Error text goes out through tip instead.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.WaiMaiPay
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class WebPayViewModel(application: Application) : BaseViewModel(application), WaiMaiPay.OnPayListener {
    /**
     * Set to rebackUrl only on the three success paths, so observers never receive it for a failed
     * payment.
     */
    val paymentResultUrl = MutableLiveData<String>()
    val tip = MutableLiveData<String>()

    private var waimaiPay: WaiMaiPay? = null
    /**
     * Overwritten by each requestPay, so a late result from an earlier payment still reports the
     * latest page's URL.
     */
    private var rebackUrl: String? = null


    init {
        // Pairs with the unregister in onCleared; without it the bus would keep calling into a
        // cleared view model.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun requestPay(webPaymentJson: WebPaymentJson, context: Context) {
        // Made again with each request's context, so after the activity is recreated the new one,
        // not the destroyed first one, is used for paying.
        waimaiPay = WaiMaiPay(context, this)
        rebackUrl = webPaymentJson.rebackurl
        // getRequest throws for malformed params or a missing code, and the toast then replaces
        // the network call entirely.
        val flowable = try {
            getRequest(webPaymentJson)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(R.string.payment_params_error)
            return
        }
        val disposable = flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_WaiMai_PayOrder>>() {
                    override fun onSuccess(t: BaseResponse<Data_WaiMai_PayOrder>?) {
                        t?.let {
                            val error = it.error
                            val data: Data_WaiMai_PayOrder? = it.data
                            val message = it.message
                            // Only error == 0 proceeds; HttpUtils hands any other error code to
                            // onFailure with the server's message.
                            if (error == 0) {
                                if (data != null) {
                                    // Relies on getRequest having already copied the payment type
                                    // into webPaymentJson.code.
                                    waimaiPay?.pay(webPaymentJson.code, data)
                                } else {
                                    // With no order to pay, the result is reported at once, as if
                                    // payment had finished.
                                    paymentResultUrl.value = rebackUrl
                                }
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // Prefers the server's text over the exception message; if both are empty,
                        // no tip is posted.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }

                })
        addDisposable(disposable)
    }

    private fun getRequest(webPaymentJson: WebPaymentJson): Flowable<BaseResponse<Data_WaiMai_PayOrder>> {
        val params = webPaymentJson.params
        val jsonObject = JSONObject(params)
        val paramsStr = jsonObject.toString()
        // A missing or null code throws here, and a non-string value throws ClassCastException;
        // requestPay catches both.
        val code = params["code"] as String? ?: throw IllegalArgumentException("缺少支付类型")
        webPaymentJson.code = code
        // Parse the raw response into the typed payment order response
        return HttpUtils.postWithObserver(webPaymentJson.api, paramsStr).map {
            // The anonymous TypeToken keeps the generic argument that erasure would drop, so data
            // deserialises as Data_WaiMai_PayOrder.
            Gson().fromJson<BaseResponse<Data_WaiMai_PayOrder>>(it, object : TypeToken<BaseResponse<Data_WaiMai_PayOrder>>() {}.type)
        }
    }

    /**
     * A failed payment leaves paymentResultUrl untouched.
     */
    override fun onFinish(success: Boolean) {
        if (success) {
            paymentResultUrl.value = rebackUrl
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        // Only this exact message counts as success; any other RefreshEvent is ignored.
        if (event.getmMsg() == "weixin_pay_success") {
            paymentResultUrl.value = rebackUrl
        }
    }

}

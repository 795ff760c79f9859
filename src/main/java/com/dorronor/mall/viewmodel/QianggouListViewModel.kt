/*
 * Fetches one page of OrderItemBean orders from mall/order/orderlist, filtered by status and
 * optionally by a from value, and publishes the page through pageData. The single request method
 * shares three LiveData fields with its observers. state goes from loading to content on success
 * or to error on failure. tip receives the failure message, or a no-more-data notice for an empty
 * later page. Each call posts a fresh PageData rather than merging with earlier pages.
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
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.OrderItemBean
import com.dorronor.mall.model.PageData
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class QianggouListViewModel(application: Application) : BaseViewModel(application) {

    val state = MutableLiveData<ViewState>()
    val tip = MutableLiveData<String>()
    val pageData = MutableLiveData<PageData<List<OrderItemBean>>>()

    init {
        // Initialised here, so observers see STATE_LOADING before the first request.
        state.value = ViewState.STATE_LOADING
    }

    fun requestOrderList(context: Context, status: Int, page: Int, from: String?) {
        val json = JSONObject()
        try {
//             string status 订单状态 0正常 1已支付 2已退款 98已评价 99已完成
            json.put("status", status)
            json.put("page", page)
            // from is sent only when it is non-null and non-empty; it is put as the string it
            // arrives as.
            if (from.isNullOrEmpty().not()){
//                int from 3=限时抢购
               json.put("from", from);
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while building the body returns early, leaving state and pageData
            // untouched.
            return
        }
        val url = "mall/order/orderlist"

        val disposableObserver = HttpUtils.postWithObserver(url, json.toString())
                .map {
                    Gson().fromJson<BaseResponse<BaseItems<OrderItemBean>>>(it, object : TypeToken<BaseResponse<BaseItems<OrderItemBean>>>() {}.type)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<OrderItemBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<OrderItemBean>>?) {
                        // Content is shown for any successful reply, even one whose data is null.
                        state.value = ViewState.STATE_CONTENT
                        if (t?.data != null) {
                            val items = t.data.items
                            // Only pages after the first can trigger the notice. For example, page
                            // = 2 with no items sets tip and posts PageData(2, []), while an empty
                            // page 1 silently posts PageData(1, []).
                            if (page>1&&items.isEmpty()){
                                tip.value=getApplication<MyApplication>().getString(R.string.mall_no_more_data)
                            }
                            pageData.value = PageData(page,items)
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // The error state is set after tip, so the failure message is already in
                        // place when observers react to STATE_ERROR.
                        state.value = ViewState.STATE_ERROR
                    }
                })
        addDisposable(disposableObserver)
    }
}

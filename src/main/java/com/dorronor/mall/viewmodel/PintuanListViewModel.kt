/*
 * Requests one page of PintuanOrderItemBean items for a status filter from
 * mall/huodong/pintuan/myPintuan and publishes it through pageData, tagged with the requested page
 * number. state starts as loading from init, becomes content on any successful reply and becomes
 * error on failure. tip carries either the failure message or a no-more-data notice when a later
 * page comes back empty.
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
import com.dorronor.mall.model.PageData
import com.dorronor.mall.model.PintuanOrderItemBean
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class PintuanListViewModel(application: Application) : BaseViewModel(application) {

    val state = MutableLiveData<ViewState>()

    val tip = MutableLiveData<String>()

    val pageData = MutableLiveData<PageData<List<PintuanOrderItemBean>>>()

    init {
        // Set in init, so an observer attached right after construction sees the loading state
        // before any request is made.
        state.value = ViewState.STATE_LOADING
    }

    fun requestOrderList(context: Context, status: Int, page: Int) {
        val json = JSONObject()
        try {
//            string status 订单状态 0正常 1已支付 2已退款 98已评价 99已完成
            json.put("status", status)
            json.put("page", page)

        } catch (e: Exception) {
            e.printStackTrace()
            // If building the JSON throws, no request is made and state stays as it was.
            return
        }
        val url = "mall/huodong/pintuan/myPintuan"

        val disposableObserver = HttpUtils.postWithObserver(url, json.toString())
                .map {
                    Gson().fromJson<BaseResponse<BaseItems<PintuanOrderItemBean>>>(it, object : TypeToken<BaseResponse<BaseItems<PintuanOrderItemBean>>>() {}.type)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<PintuanOrderItemBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<PintuanOrderItemBean>>?) {
                        // Set before the data check, so a successful reply with null data still
                        // shows content but posts no page.
                        state.value = ViewState.STATE_CONTENT
                        if (t?.data != null) {
                            val items = t.data.items
                            // An empty page after the first means the list has run out. For
                            // example, page = 3 with items = [] sets the no-more-data tip and
                            // still posts PageData(3, []). An empty page 1 posts PageData(1, [])
                            // with no tip.
                            if (page>1&&items.isEmpty()){
                                tip.value=getApplication<MyApplication>().getString(R.string.mall_no_more_data)
                            }
                            // Pairs the items with the page number passed in by the caller, not
                            // one read from the reply.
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
                        // Unlike OrderSubmitViewModel, a failure here switches state to
                        // STATE_ERROR after tip is set.
                        state.value = ViewState.STATE_ERROR
                    }
                })
        addDisposable(disposableObserver)
    }
}

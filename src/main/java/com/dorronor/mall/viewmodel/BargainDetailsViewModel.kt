/*
 * Posts a log id to the mall bargain-detail endpoint on an IO thread and writes the response data
 * to bargainDetailsData on the main thread. The subscription is registered with the base class so
 * that clearing the ViewModel disposes it.
 */
package com.dorronor.mall.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BargainDetailBean

import com.lzy.okgo.utils.OkLogger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

@Deprecated("拼单详情用网页")
class BargainDetailsViewModel(application: Application) : BaseViewModel(application) {

    //状态
    var state: MutableLiveData<ViewState> = MutableLiveData()
    //拼单详情
    var bargainDetailsData: MutableLiveData<BargainDetailBean> = MutableLiveData()

    /**
     * 拼单详情
     * @param logId
     */
    fun requestBargainId(logId: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("log_id",logId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // The body is the JSON text, for example {"log_id":"42"}, and each reply passes through
        // MallRequestFunction before the subscriber sees it.
        val disposable = HttpUtils.postWithObserver("mall/huodong/cut/cutlog_detail",jsonObject.toString())
            .map(MallRequestFunction<BargainDetailBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bargainDetailsData.value = it.data
            },{
                // Failures are only logged, so bargainDetailsData keeps its previous value and
                // observers get no update.
                OkLogger.printStackTrace(it)
            })
        addDisposable(disposable)
    }
}

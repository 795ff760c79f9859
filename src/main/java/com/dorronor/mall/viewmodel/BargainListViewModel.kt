/*
 * Loads one page of the bargain list and reports the outcome through three LiveData fields. A page
 * and state filter are posted as JSON while a dialog transformer is applied. On success, the items
 * go to pageData tagged with their page number, and viewState moves from loading to content. On
 * failure, a message goes to tip and viewState goes to error. Each request's subscription is
 * handed to the base class for disposal.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BargainItemBean
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.PageData
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class BargainListViewModel(application: Application) : BaseViewModel(application) {

    //提示语
    val tip : MutableLiveData<String> = MutableLiveData()

    //分页数据
    val pageData: MutableLiveData<PageData<List<BargainItemBean>>> = MutableLiveData()

    //状态
    val viewState: MutableLiveData<ViewState> = MutableLiveData<ViewState>().apply {
        // Observers read loading until the first request succeeds or fails.
        value = ViewState.STATE_LOADING
    }

    /**
     * 拼单列表
     * @param context
     * @param page
     * @param state  状态
     *
     * mall/huodong/cut/cut_items
     */
    fun requestPageData(context: Context?, page: Int, state: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page",page)
            jsonObject.put("state",state)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // With a null context the call ends here: no request is sent and no state changes, since
        // DialogTransformer is built from the context.
        if (context == null) return
        val disposable = HttpUtils.postWithObserver("mall/huodong/cut/cut_items",jsonObject.toString())
            .map(MallRequestFunction<BaseItems<BargainItemBean>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context,true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<BargainItemBean>>>() {
                override fun onSuccess(t: BaseResponse<BaseItems<BargainItemBean>>?) {
                    viewState.value = ViewState.STATE_CONTENT
                    // If the response has no data, the state still becomes content but pageData is
                    // not posted.
                    t?.data?.let {t_data ->
                        val itemsSource = t_data.items
                        // Only later pages report the end of data. An empty page 1 posts empty
                        // content with no tip, while page 3 with null or no items also sets the
                        // no-more-data tip.
                        if (page > 1 && (itemsSource == null || itemsSource.isEmpty())) {
                            tip.value = getApplication<MyApplication>().getString(R.string.mall_no_more_data)
                        }
                        // This is posted even when the items are null or empty, so observers
                        // always learn which page the result belongs to.
                        pageData.value = PageData(page,itemsSource)
                    }
                }
                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    // The server's error text is used first and the throwable's message is the
                    // fallback. If both are empty, tip keeps its old value.
                    if (!TextUtils.isEmpty(error)){
                        tip.value = error
                    }else if (t != null && !TextUtils.isEmpty(t.message)){
                        tip.value = t.message
                    }
                    // The error state is set after the tip, so observers of both see the message
                    // first.
                    viewState.value = ViewState.STATE_ERROR
                }
            })
        addDisposable(disposable)
    }

}

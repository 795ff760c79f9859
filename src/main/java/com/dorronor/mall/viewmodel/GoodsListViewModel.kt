/*
 * Loads the mall category list and the products of one category, publishing the results, failure
 * text and page state through MutableLiveData. Both requests post JSON with
 * HttpUtils.postWithObserver, parse the reply with Gson into a BaseResponse of BaseItems, and
 * handle it on the main thread in an AbsApiSubscriber. state starts at STATE_LOADING and only the
 * category request moves it to content or empty. Either request sets it to STATE_ERROR on failure.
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
import com.dorronor.mall.model.CateInfoBean
import com.dorronor.mall.model.GoodsListBean
import com.dorronor.mall.net.AbsApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class GoodsListViewModel(application: Application) : BaseViewModel(application) {

    val state = MutableLiveData<ViewState>()
    val tip = MutableLiveData<String>()

    val cateResults = MutableLiveData<List<CateInfoBean>>()
    val goodsResults = MutableLiveData<List<GoodsListBean>>()

    init {
        state.value = ViewState.STATE_LOADING
    }

    fun requestCates() {
        // The category request sends an empty body and, unlike requestGoodsList, uses no
        // DialogTransformer.
        val subscription = HttpUtils.postWithObserver("mall/cate/items", "")
            .map { json ->
                Gson().fromJson<BaseResponse<BaseItems<CateInfoBean>>>(
                    json, object : TypeToken<BaseResponse<BaseItems<CateInfoBean>>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<CateInfoBean>>>() {
                override fun onSuccess(t: BaseResponse<BaseItems<CateInfoBean>>?) {
                    t?.data?.let {
                        val items = it.items
                        // Non-empty items give STATE_CONTENT and publish the list; null or empty
                        // items give STATE_EMPTY and leave cateResults unchanged. Null data
                        // changes nothing at all. state is set before cateResults, so a state
                        // observer runs before the list arrives.
                        if (items != null && items.isNotEmpty()) {
                            state.setValue(ViewState.STATE_CONTENT)
                            cateResults.value = items
                        } else {
                            state.setValue(ViewState.STATE_EMPTY)
                        }
                    }
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }
                    // Failure turns the whole page to STATE_ERROR even when no tip text was found.
                    state.value = ViewState.STATE_ERROR
                }

            })
        addDisposable(subscription)
    }

    /**
     * title narrows the list only when non-empty; with null or "" the body holds only cate_id.
     */
    fun requestGoodsList(context: Context, cateId: String, title: String? = null) {
        val params = JSONObject()
        try {
            params.put("cate_id", cateId)
            if (!title.isNullOrEmpty()) {
                params.put("title", title)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val subscription = HttpUtils.postWithObserver("mall/product/items", params.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<BaseItems<GoodsListBean>>>(
                    json, object : TypeToken<BaseResponse<BaseItems<GoodsListBean>>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<GoodsListBean>>>() {
                override fun onSuccess(t: BaseResponse<BaseItems<GoodsListBean>>?) {
                    t?.data?.let {
                        // Posts items, possibly null, without touching state, so an empty product
                        // list never produces STATE_EMPTY.
                        goodsResults.value = it.items
                    }
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }
                    // A failed product request sets the same STATE_ERROR as a failed category
                    // load, so observers cannot tell the two apart.
                    state.value = ViewState.STATE_ERROR
                }

            })
        addDisposable(subscription)
    }


}

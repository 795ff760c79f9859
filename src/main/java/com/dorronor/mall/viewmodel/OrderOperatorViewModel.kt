/*
 * Runs follow-up actions on an existing mall order (cancel, confirm, delete) and fetches its
 * cut-share information and pintuan details. Every method builds a one-field JSON body from the
 * given id and posts it through HttpUtils. The reply is parsed into a BaseResponse with Gson,
 * switched to the main thread and written into a LiveData field. The three order actions share
 * operatorResult and only ever set it to true, while the two lookups fill cutShareInfo or
 * pintuanInfo. All five methods report failures through the single tip field and pass their
 * subscription to addDisposable.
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
import com.dorronor.mall.model.BaseItems2
import com.dorronor.mall.model.CutShareInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.net.AbsApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class OrderOperatorViewModel(application: Application) : BaseViewModel(application) {
    //操作结果
    val operatorResult: MutableLiveData<Boolean> = MutableLiveData()
    //提示信息
    val tip: MutableLiveData<String> = MutableLiveData()
    //分享信息
    val cutShareInfo: MutableLiveData<CutShareInfo> = MutableLiveData()
    //拼团信息
    val pintuanInfo: MutableLiveData<PintuanDetailInfoBean> = MutableLiveData()

    /**
     * 取消订单
     */
    fun cancelOrder(context: Context, orderId: String) {
        // If put throws, the method returns before any request is made, leaving operatorResult and
        // tip untouched.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        // The request runs on the io scheduler, and the result is observed on the main thread so
        // the LiveData writes below can use setValue. DialogTransformer is composed after
        // observeOn, so it receives the already switched stream.
        val disposable =
                HttpUtils.postWithObserver("mall/order/cancel", jsonObject.toString())
                        .map {
                            // The reply is parsed as BaseResponse<Any> because only success or
                            // failure matters here; the data is never read.
                            Gson().fromJson<BaseResponse<Any>>(it, object : TypeToken<BaseResponse<Any>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                            override fun onSuccess(t: BaseResponse<Any>?) {
                                // Any success sets true regardless of the response contents.
                                // Because setValue dispatches even when the value is unchanged, a
                                // second successful action notifies observers again.
                                operatorResult.value = true
                            }

                            override fun onFailure(t: Throwable?, error: String?) {
                                if (t != null) {
                                    t.printStackTrace()
                                }

                                // Same precedence as elsewhere: error first, then t.message, and
                                // otherwise tip keeps its old value. operatorResult is never set
                                // to false, so failure shows only through tip.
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
     * 确认订单
     */
    fun confirmOrder(context: Context, orderId: String) {
        // confirmOrder differs from cancelOrder only in its endpoint, so an observer of
        // operatorResult cannot tell the two apart by value.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        val disposable =
                HttpUtils.postWithObserver("mall/order/confirm", jsonObject.toString())
                        .map {
                            Gson().fromJson<BaseResponse<Any>>(it, object : TypeToken<BaseResponse<Any>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                            override fun onSuccess(t: BaseResponse<Any>?) {
                                // The same true lands here as for cancel and delete, so the caller
                                // has to remember which action it started.
                                operatorResult.value = true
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

                            }

                        })
        addDisposable(disposable)
    }

    /**
     * 删除订单
     */
    fun deleteOrder(context: Context, orderId: String) {
        // deleteOrder, like the two actions above, leaves failure signalling to tip alone.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        val disposable =
                HttpUtils.postWithObserver("mall/order/delete", jsonObject.toString())
                        .map {
                            Gson().fromJson<BaseResponse<Any>>(it, object : TypeToken<BaseResponse<Any>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                            override fun onSuccess(t: BaseResponse<Any>?) {
                                operatorResult.value = true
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

                            }

                        })
        addDisposable(disposable)
    }

    /**
     * 获取砍价分享信息
     */
    fun getCutShareInfo(context: Context, orderId: String) {
        val jsonObject = JSONObject()
        try {
            // The given id is sent under the key log_id, not order_id as in the other methods, and
            // its value is passed through unchanged.
            jsonObject.put("log_id", orderId)
        } catch (e: Exception) {
            return
        }
        val disposable =
                HttpUtils.postWithObserver("mall/huodong/cut/share", jsonObject.toString())
                        .map {
                            // This reply nests its payload one level deeper, inside the items
                            // field of a BaseItems2 wrapper.
                            Gson().fromJson<BaseResponse<BaseItems2<CutShareInfo>>>(it, object : TypeToken<BaseResponse<BaseItems2<CutShareInfo>>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems2<CutShareInfo>>>() {
                            override fun onSuccess(t: BaseResponse<BaseItems2<CutShareInfo>>?) {
                                t?.data?.let {
                                    // The inner it shadows the outer one and refers to items. If
                                    // either data or items is null, cutShareInfo is not written
                                    // and no tip is set.
                                    it.items?.let {
                                        cutShareInfo.value = it
                                    }
                                }
                            }

                            override fun onFailure(t: Throwable?, error: String?) {
                                if (t != null) {
                                    t.printStackTrace()
                                }

                                // For example, a null error with an exception message "timeout"
                                // sets tip to "timeout". If both are empty, nothing is posted.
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
     * 获取拼团信息
     */
    fun getPintuanInfo(context: Context, orderId: String) {
        val jsonObject = JSONObject()
        try {
            // This lookup is keyed by order_id, unlike getCutShareInfo.
            jsonObject.put("order_id", orderId)

        } catch (e: Exception) {
            return
        }


        val disposable =
                HttpUtils.postWithObserver("mall/huodong/pintuan/pintuanInfo", jsonObject.toString())
                        .map {
                            // Unlike the cut-share reply, data here is the detail object itself,
                            // with no wrapper.
                            Gson().fromJson<BaseResponse<PintuanDetailInfoBean>>(it, object : TypeToken<BaseResponse<PintuanDetailInfoBean>>() {}.type)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(DialogTransformer(context, true))
                        .subscribeWith(object : AbsApiSubscriber<BaseResponse<PintuanDetailInfoBean>>() {
                            override fun onSuccess(t: BaseResponse<PintuanDetailInfoBean>?) {
                                // A null data leaves pintuanInfo as it was, with no tip, so the UI
                                // cannot tell an empty reply from a slow one.
                                t?.data?.let {
                                    pintuanInfo.value = it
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
                            }

                        })
        addDisposable(disposable)
    }
}

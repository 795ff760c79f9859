/*
 * Loads one product's detail and runs the product-page actions against the mall backend,
 * publishing each outcome through MutableLiveData fields that the UI observes. Each request method
 * builds a JSON body, posts it with HttpUtils.postWithObserver, parses the reply with Gson into a
 * BaseResponse of the expected type, and hands it on the main thread to an AbsApiSubscriber whose
 * callbacks write the LiveData. On failure, every method writes to the shared tip field,
 * preferring the error string over the throwable's message. Collecting and reminding both finish
 * by calling requestGoodsDetail again, so the detail and state are refreshed after those actions.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.AddressBean
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.CutPriceBean
import com.dorronor.mall.model.GoodsDetailShareBean
import com.dorronor.mall.model.GoodsDetailsBean
import com.dorronor.mall.net.AbsApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class GoodsDetailViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Starts at STATE_LOADING. Only requestGoodsDetail writes it: STATE_CONTENT when a detail
     * arrives with data, and STATE_ERROR when that request fails.
     */
    val state = MutableLiveData<ViewState>()

    val goodsDetail = MutableLiveData<GoodsDetailsBean>()

    /**
     * Shared one-shot text channel. It carries failure messages from every request and the server
     * message returned after a collect or remind action.
     */
    val tip = MutableLiveData<String>()

    val cutResult = MutableLiveData<CutPriceBean>()

    /**
     * Filled when requestShareData was called with a null or empty type; the typed reply goes to
     * shareDataWithType, so observers can tell the two apart.
     */
    val shareDataNoType = MutableLiveData<GoodsDetailShareBean>()

    val shareDataWithType = MutableLiveData<GoodsDetailShareBean>()

    val addressList = MutableLiveData<List<AddressBean>>()

    init {
        // Set in init so observers see the loading state before the first detail reply.
        state.value = ViewState.STATE_LOADING
    }

    /**
     * collectionTip is text to show after the detail reloads; changeCollectionStatus and
     * requestNotify pass the server's reply message here.
     */
    fun requestGoodsDetail(productId: String, collectionTip: String? = null) {
        val params = JSONObject()
        // JSONObject.put declares JSONException; if anything is thrown, the method returns without
        // sending a request, as in the other methods.
        try {
            params.put("product_id", productId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // The anonymous TypeToken subclass keeps the generic type for Gson at runtime despite
        // erasure. observeOn moves the callbacks to the main thread, where assigning
        // LiveData.value is permitted.
        val subscription = HttpUtils.postWithObserver("mall/product/detail", params.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<GoodsDetailsBean>>(
                    json, object : TypeToken<BaseResponse<GoodsDetailsBean>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<GoodsDetailsBean>>() {
                override fun onSuccess(t: BaseResponse<GoodsDetailsBean>?) {
                    // A reply with null data leaves goodsDetail and state untouched, so a first
                    // load with null data stays at STATE_LOADING.
                    t?.data?.let { bean ->
                        goodsDetail.value = bean
                        state.value = ViewState.STATE_CONTENT
                    }
                    // The tip is posted whenever it is non-empty, even if no data came back.
                    if (!TextUtils.isEmpty(collectionTip)) {
                        tip.value = collectionTip
                    }
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    // The server error text wins and the throwable's message is only a fallback.
                    // When both are empty, no tip is posted, but state still becomes STATE_ERROR.
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (t?.message?.isNotEmpty() == true) {
                        tip.value = t.message
                    }
                    state.value = ViewState.STATE_ERROR
                }

            })
        // The subscription is handed to addDisposable from BaseViewModel; every request method
        // ends this way.
        addDisposable(subscription)
    }

    /**
     * Opens a cut-price activity for the product with quantity, stock attribute, address and
     * pickup flag.
     */
    fun requestFirstCut(productId: String, count: Int, attrStockId: String?, addrId: String?, isZiti: String) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
            params.put("number", count)
            params.put("is_ziti", isZiti)
            // addr_id is sent whenever addrId is non-null, even if empty, while attr_stock_id is
            // sent only when non-empty. For example, addrId "" and attrStockId "" give a body with
            // addr_id but no attr_stock_id.
            addrId?.let { params.put("addr_id", it) }

            if (!TextUtils.isEmpty(attrStockId)) {
                params.put("attr_stock_id", attrStockId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val subscription = HttpUtils.postWithObserver("mall/huodong/cut/open_huohong", params.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<CutPriceBean>>(
                    json, object : TypeToken<BaseResponse<CutPriceBean>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<CutPriceBean>>() {
                override fun onSuccess(t: BaseResponse<CutPriceBean>?) {
                    // A success with null data posts nothing, so observers get no signal for it.
                    t?.data?.let {
                        cutResult.value = it
                    }
                }

                // Unlike the detail request, a failure here sets only tip and leaves state as it
                // is.
                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }

                }

            })
        addDisposable(subscription)
    }

    /**
     * context only builds the DialogTransformer for this request. A non-empty type is sent as the
     * type field and also picks which LiveData receives the reply.
     */
    fun requestShareData(context: Context, productId: String, type: String? = null) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
            type?.takeIf { it.isNotEmpty() }?.apply {
                params.put("type", this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val subscription = HttpUtils.postWithObserver("mall/product/share", params.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<GoodsDetailShareBean>>(
                    json, object : TypeToken<BaseResponse<GoodsDetailShareBean>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context,true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<GoodsDetailShareBean>>() {
                override fun onSuccess(t: BaseResponse<GoodsDetailShareBean>?) {
                    // TextUtils.isEmpty treats null and "" alike, matching the takeIf check above,
                    // so the chosen field agrees with whether type was sent. A null data is posted
                    // as null.
                    if (TextUtils.isEmpty(type)) {
                        this@GoodsDetailViewModel.shareDataNoType.value = t?.data
                    } else {
                        this@GoodsDetailViewModel.shareDataWithType.value = t?.data
                    }
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }
                }

            })
        addDisposable(subscription)
    }

    /**
     * 收藏状态
     */
    fun changeCollectionStatus(context: Context, productId: String, status: Int) {
        val params = JSONObject()
        try {
            // The product id travels as can_id with the fixed type mall_product; status is passed
            // through unchanged.
            params.put("can_id", productId)
            params.put("status", status)
            params.put("type", "mall_product")
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val subscription = HttpUtils.postWithObserver("mall/collect/collect", params.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<Any?>>(
                    json, object : TypeToken<BaseResponse<Any?>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any?>>() {
                override fun onSuccess(t: BaseResponse<Any?>?) {
                    // Reloads the detail to reflect the new status and forwards the server message
                    // to show as tip once the reload succeeds. If the reload fails, state becomes
                    // STATE_ERROR.
                    requestGoodsDetail(productId, t?.message)
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }
                }

            })
        addDisposable(subscription)
    }

    /**
     * 提醒
     */
    fun requestNotify(context: Context, productId: String) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val subscription = HttpUtils.postWithObserver("mall/product/huodong_warn", params.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<Any?>>(
                    json, object : TypeToken<BaseResponse<Any?>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any?>>() {
                override fun onSuccess(t: BaseResponse<Any?>?) {
                    // As with collecting, this reloads the detail and shows the server message
                    // after it returns.
                    requestGoodsDetail(productId, t?.message)
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }
                }

            })
        addDisposable(subscription)
    }

    /**
     * 请求地址列表
     */
    fun requestAddressList(context: Context) {
        // Only page 1 is requested, so addressList holds at most what the server returns for that
        // page.
        val params = JSONObject().put("page", 1).toString()

        val subscription = HttpUtils.postWithObserver("client/member/addr/index", params)
            .map { json ->
                Gson().fromJson<BaseResponse<BaseItems<AddressBean>>>(
                    json, object : TypeToken<BaseResponse<BaseItems<AddressBean>>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<AddressBean>>>() {
                override fun onSuccess(t: BaseResponse<BaseItems<AddressBean>>?) {
                    // Posted as is, so observers may receive null when data or items is missing.
                    addressList.value = t?.data?.items
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    if (!TextUtils.isEmpty(error)) {
                        tip.value = error
                    } else if (!t?.message.isNullOrEmpty()) {
                        tip.value = t?.message
                    }
                }

            })
        addDisposable(subscription)
    }


}

/*
 * Sends like and collect toggles for a single feed item and, on a successful reply, updates that
 * same LifeInfoBean in place and runs the caller's callback so it can redraw. A toast with the
 * server message appears only when a context is passed. On failure the error is only printed: the
 * bean is left as it was and the callback is not called.
 */
@file:JvmName("LifeComponentManagerKt")

package com.dorronor.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.waimai.utils.GsonConvertForRx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

@SuppressLint("CheckResult")
fun requestZan(lifeInfoBean: LifeInfoBean, isZan: Boolean, context: Context? = null, operationSuccessCallback: () -> Unit) {
    val jsonBody = JSONObject()
    jsonBody.put("life_id", lifeInfoBean.life_id)
    // Status is "1" to set and "0" to undo.
    jsonBody.put("status", if (isZan) "1" else "0")
    val jsonString = jsonBody.toString()
    HttpUtils.postWithObserver<BaseResponse<Data>>("life/zan/zan", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribe(Consumer {
                (context)?.run {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
                if (isZan) {
                    lifeInfoBean.is_zan = "1"
                    // The like count is stored as a string, so it is parsed, changed and written
                    // back.
                    lifeInfoBean.zan = (Utils.parseInt(lifeInfoBean.zan) + 1).toString()
                } else {
                    lifeInfoBean.is_zan = "0"
                    // Unliking never goes below zero: "5" becomes "4", while "1" gives 0, which is
                    // not above zero and so becomes "0".
                    lifeInfoBean.zan = (Utils.parseInt(lifeInfoBean.zan) - 1).let { if (it > 0) it else null }?.toString() ?: "0"
                }
                // Runs after the bean is updated, so the callback sees the new values.
                operationSuccessCallback()
            }, Consumer<Throwable> { it.printStackTrace() })
}


@SuppressLint("CheckResult")
fun requestCollect(lifeInfoBean: LifeInfoBean, isCollect: Boolean, context: Context? = null, operationSuccessCallback: () -> Unit) {
    val jsonBody = JSONObject()
    jsonBody.put("type", "life_member")
    // The collect targets the item's uid under type "life_member", and the result is kept in
    // is_follow.
    jsonBody.put("can_id", lifeInfoBean.uid)
    jsonBody.put("status", if (isCollect) "1" else "0")
    val jsonString = jsonBody.toString()

    HttpUtils.postWithObserver<BaseResponse<Data>>("life/collect/collect", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribe(Consumer {
                (context)?.run {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
                lifeInfoBean.is_follow = if (isCollect) "1" else "0"
                operationSuccessCallback()
            }, Consumer<Throwable> { it.printStackTrace() })
}

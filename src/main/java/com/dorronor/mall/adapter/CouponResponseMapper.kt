package com.dorronor.mall.adapter

import com.dorronor.common.utils.BaseResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function

/** The answer of mall/coupon/get_coupon, kept whatever its error so its message can be shown. */
class CouponResponseMapper : Function<String, BaseResponse<Any>> {
    /**
     * The type token keeps the generic type. With data as Any, Gson fills it with maps, lists and
     * doubles.
     */
    override fun apply(json: String): BaseResponse<Any> = Gson().fromJson(json, object : TypeToken<BaseResponse<Any>>() {}.type)
}

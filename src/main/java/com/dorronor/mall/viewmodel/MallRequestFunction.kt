package com.dorronor.mall.viewmodel

import com.dorronor.common.utils.BaseResponse
import com.dorronor.waimai.utils.GsonConvertForRx
import io.reactivex.functions.Function

/** Called as MallRequestFunction<T>(): parses BaseResponse<T>, keeping T at run time. */
@Suppress("FunctionName")
inline fun <reified T> MallRequestFunction(): Function<String, BaseResponse<T>> =
        object : GsonConvertForRx<BaseResponse<T>>() {}

package com.dorronor.mall.adapter

import android.content.Context

/**
 * 所有的优惠券/优惠方式都要实现此接口
 */
interface CouponsInterface {
    //当前这个优惠方式，对应的展示文字
    fun getDescription(context: Context): String
    //此优惠方式的标题
    val title: String
    //此优惠方式的惟一标识
    val uniqueId: String
}

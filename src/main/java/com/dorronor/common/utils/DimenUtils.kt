package com.dorronor.common.utils

import android.content.Context

/** Call form dp2px(value, context) of Int.dp2px(context). */
fun dp2px(dp: Int, context: Context): Float = dp.dp2px(context)

fun sp2px(sp: Int, context: Context): Float = sp.sp2px(context)

/*
 * Converts whole dp or sp values to float pixels with the context's display metrics, e.g. 16 dp at
 * density 2 gives 32.0.
 */
package com.dorronor.common.utils

import android.content.Context
import android.util.TypedValue

/** Call form dp2px(value, context) of Int.dp2px(context) (CommonUtilsKt). */
fun dp2px(dp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

/**
 * Unlike dp, the sp result also follows the user's font size setting.
 */
fun sp2px(sp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

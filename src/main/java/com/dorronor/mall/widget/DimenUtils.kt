/*
 * Both forms delegate to the common dp2px.
 */
package com.dorronor.mall.widget

import android.content.Context
import com.dorronor.common.utils.dp2px as commonDp2px

fun dp2px(dp: Int, context: Context): Float = commonDp2px(dp, context)

/**
 * Without the rename, both functions would compile to the same JVM method, dp2px(int, Context).
 */
@JvmName("dp2pxOf")
fun Int.dp2px(context: Context): Float = commonDp2px(this, context)

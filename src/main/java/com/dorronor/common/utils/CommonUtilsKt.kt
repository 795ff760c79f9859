/*
 * Android helpers for UI code: lenient string-to-number and string-to-color conversions that
 * return fixed defaults instead of throwing, Glide image loading, a phone-call confirmation
 * dialog, dp and sp conversion, and view model wiring. The functions are independent of each
 * other. The one exception is getCallPhoneDialog, which hands a positive click on to callPhone.
 */
package com.dorronor.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.dorronor.common.viewmodel.BaseViewModel
import com.dorronor.waimai.R
import io.reactivex.disposables.Disposable

/**
 * The string is converted by Utils.parseDouble and then passed through the same shared price
 * format as the Double overload.
 */
fun String.moneyFormat(): String = NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(this))

fun Double.moneyFormat() = NumberFormatUtils.getPriceFormat().format(this)

/**
 * Any parse failure yields 0L rather than throwing, for example "12a" or a number beyond the Long
 * range.
 */
fun String.toLongValue(): Long {
    return try {
        toLong()
    } catch (e: Exception) {
        0L
    }
}

/**
 * A null receiver and non-integer text such as "3.5" both give 0.
 */
fun String?.toIntValue(): Int {
    return try {
        return this?.toInt() ?: 0
    } catch (e: Exception) {
        0
    }
}

fun String.toDoubleValue(): Double {
    return try {
        toDouble()
    } catch (e: Exception) {
        0.0
    }
}

fun String.toFloatValue(): Float {
    return try {
        toFloat()
    } catch (e: Exception) {
        0.0f
    }
}

/**
 * Text that Color.parseColor rejects falls back to a fixed default color, so this never throws.
 */
@ColorInt
fun String.toColor(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Color.parseColor("#333333")
    }
}

fun ImageView.loadImage(url: String?) {
    // A null or empty URL returns early, with no Glide request started and the view's current
    // image left as it is.
    if (url.isNullOrEmpty()) return
    Glide.with(this).asBitmap().load(url).into(this)
}

fun getCallPhoneDialog(context: Context, phoneNum: String): Dialog {
    val dialog = AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.mall_拨打电话fm, phoneNum))
            .setNegativeButton(R.string.mall_cancel) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(R.string.确定) { dialogInterface: DialogInterface, _: Int ->
                callPhone(context, phoneNum)
                dialogInterface.dismiss()
            }
            .create()
    // The buttons are recolored in the show listener because the dialog builds them only when it
    // is shown.
    dialog.setOnShowListener {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.mall_color_00A6F0))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.mall_color_00A6F0))
    }
    return dialog
}

fun callPhone(context: Context, phoneNum: String) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
    val intent = Intent(Intent.ACTION_DIAL)
    val data = Uri.parse("tel:$phoneNum")
    intent.data = data
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}

fun getStatusBarHeight(activity: Activity): Int {
    // The top of the window's visible frame is taken as the status bar height.
    val localRect = Rect()
    activity.window.decorView.getWindowVisibleDisplayFrame(localRect)
    return localRect.top
}

/**
 * Example: with a display density of 2.0, 16.dp2px(context) returns 32f. sp2px also applies the
 * user's font scale.
 */
fun Int.dp2px(context: Context) : Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        context.resources.displayMetrics)
}
fun Int.sp2px(context: Context):Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(),
        context.resources.displayMetrics)
}

/**
 * Lets a subscription chain end with .register(viewModel), which passes the Disposable to that
 * view model's register method.
 */
fun <T : BaseViewModel> Disposable.register(baseViewModel: T) {
    baseViewModel.register(this)
}

/**
 * 解析颜色，失败时返回 -1
 */
fun String.parseColor(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        -1
    }
}

/**
 * Activity 类型的 ViewModel 获取
 */
@Suppress("unused")
fun <T : BaseViewModel> FragmentActivity.obtainViewModel(clazz: Class<T>): T =
        ViewModelProviders.of(this).get(clazz)

/**
 * Fragment 类型的 ViewModel 获取
 */
@Suppress("unused")
fun <T : BaseViewModel> Fragment.obtainViewModel(clazz: Class<T>): T =
        ViewModelProviders.of(this).get(clazz)

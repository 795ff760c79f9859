/*
 * Drives phone validation-code login: sends an SMS request, reports through LiveData whether an
 * image code is needed, and runs a 60-second resend countdown. getValidateCode posts the number,
 * plus an image code when one is given. On a reply whose sms_code is "1" it only raises the
 * image-code flag. On any other reply it shows a toast, starts the countdown and marks the send as
 * successful. Each subscription is registered with the base class so that clearing the ViewModel
 * stops it.
 */
package com.dorronor.common.viewmodel

import android.app.Application
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.model.ValidateCodeBean
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.register
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class ValidateCodeViewModel(application: Application) :
    BaseViewModel(application) {
    private var countdownDisposable: Disposable? = null
    var weChatAuthInfo: WeChatLoginBean? = null
    val showImageCodeFlag = MutableLiveData<Boolean>()
    val countDownResult = MutableLiveData<Long>()
    /**
     * Country calling code starts as "86".
     */
    val internationalCode = MutableLiveData<String>().apply { value = "86" }
    val phoneNum = MutableLiveData<String>()
    val sendSmsSuccessFlag = MutableLiveData<Boolean>()
    val loginSuccessFlag = MutableLiveData<Boolean>()
    val servicePhone = MutableLiveData<String>()
    var inputCodeWindow = false
    fun markLoginSuccess() {
        loginSuccessFlag.value = true
    }

    fun getValidateCode(phoneNum: String, imageCode: String? = null) {
        Log.e("test", "getValidateCode")

        val postBody = JSONObject().apply {
            put("mobile", phoneNum)
            // Without an image code the key is left out entirely.
            if (imageCode != null) {
                put("img_code", imageCode)
            }
        }.toString()
        // Set before the request, so the number stays stored even if sending fails.
        this.phoneNum.value = phoneNum
        val subscription =
            HttpUtils.postWithObserver("magic/sendsms", postBody)
                .map {
                    Gson().fromJson<BaseResponse<ValidateCodeBean>>(
                        it,
                        object : TypeToken<BaseResponse<ValidateCodeBean>>() {}.type
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                    AbsApiSubscriber<BaseResponse<ValidateCodeBean>>() {
                    override fun onSuccess(t: BaseResponse<ValidateCodeBean>?) {
                        t?.data?.let {
                            // The flag is written on every reply with data, so a later normal
                            // reply sets it back to false.
                            showImageCodeFlag.value = "1" == it.sms_code
                            if ("1" != it.sms_code) {
                                Toast.makeText(getApplication(), R.string.短信已发送,
                                    Toast.LENGTH_SHORT).show()
                                startCountDown()
                                sendSmsSuccessFlag.value = true
                            }

                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        // An IllegalStateException shows its own message; otherwise the error text
                        // is shown, and with neither nothing appears.
                        if (t is IllegalStateException) {
                            Toast.makeText(getApplication(), t.message,
                                Toast.LENGTH_SHORT).show()
                        } else if (error != null) {
                            Toast.makeText(getApplication(), error,
                                Toast.LENGTH_SHORT).show()
                        }

                    }
                })
        // register is an extension from com.dorronor.common.utils with this ViewModel as its
        // argument.
        subscription.register(this)
    }

    /**
     * 验证码倒计时
     */
    private fun startCountDown() {
        // Ends any running countdown first, so a second send does not leave two timers writing to
        // countDownResult.
        if (null != countdownDisposable) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
        // The first tick comes at once. Ticks 0 to 60 map to 60 down to 0, so 61 values span 60
        // seconds and the last one is 0.
        countdownDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)//60秒 0-60
                .map { aLong -> 60 - aLong }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    countDownResult.value = it
                }
        // Registered so that onCleared stops a countdown still running.
        countdownDisposable!!.register(this)
    }
}

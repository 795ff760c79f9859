/*
 * Drives the sign-in and account screens. Each request method builds a JSON body, posts it through
 * HttpUtils to one server path, parses the reply into BaseResponse<Data>, and handles the outcome
 * on the main thread. Successful logins all follow the same steps: the token goes into Api.TOKEN,
 * the Data and token are saved with Hawk under "user" and "user_token", loginSuccessFlag becomes
 * true, and a "loginSuccess" MessageEvent is posted. The other flags report their own results, and
 * failures become toasts. WeChat login can take two steps: loginByWeChat may raise
 * needWeChatBindFlag, and bindWeChat then sends the phone number and SMS code together with the
 * same WeChat fields.
 */
package com.dorronor.common.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.register
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.GsonConvertForRx
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds no request state besides the five flags. Every call starts its own request, so two quick
 * taps give two requests and two sets of callbacks.
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Set to true by loginByValidateCode, loginAuth, loginByWeChat (wxlogin), bindWeChat and
     * loginByAccount. No code here sets any flag back to false, so each later success writes true
     * again.
     */
    val loginSuccessFlag = MutableLiveData<Boolean>()
    /**
     * Raised only when a WeChat login reply carries wxtype "wxbind"; bindWeChat is the call that
     * then sends the phone number and code with the WeChat fields.
     */
    val needWeChatBindFlag = MutableLiveData<Boolean>()
    /**
     * Set by retrievePassword on any reply that reaches onSuccess.
     */
    val modifyPasswordSuccessFlag = MutableLiveData<Boolean>()
    /**
     * Set by forgetPassword, which also shows the change_success toast.
     */
    val forgetPasswordFlag = MutableLiveData<Boolean>()
    /**
     * Set by changeBindPhone, which also shows the change_success toast.
     */
    val changeBindPhoneFlag = MutableLiveData<Boolean>()

    /**
     * Signs in with a phone number and SMS code. loginByAccount posts to the same path but sends
     * passwd and register_id instead of sms_code. The context is passed only to DialogTransformer,
     * and it defaults to null.
     */
    fun loginByValidateCode(phoneNum: String, validateCode: String, context: Context? = null){
        val jsonObject = JSONObject()
        jsonObject.put("mobile", phoneNum)
        jsonObject.put("sms_code", validateCode)
        val jsonString = jsonObject.toString()
        // the raw response is parsed into BaseResponse<Data> before it reaches the subscriber
        var  subscribe = HttpUtils.postWithObserver("client/passport/login", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        // A null response or null data ends the handling here, with no flag, no
                        // event and no toast.
                        t?.let {
                            it.data?.let { data ->
                                if (!data.token.isNullOrEmpty()){
                                    // The in-memory token and the Hawk entries are written before
                                    // the flag and the event, so anything reacting to either
                                    // already finds the new session stored.
                                    Api.TOKEN = data.token
                                    Hawk.put("user", data)
                                    Hawk.put( "user_token",data.token)
                                    loginSuccessFlag.value = true
                                    EventBus.getDefault().post(MessageEvent("loginSuccess"))
                                }
                            }
                        }
                    }

                    // The stack trace is printed in every case. An IllegalStateException shows its
                    // own message; any other failure shows the error string; when error is null,
                    // nothing is shown.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (t != null && t is IllegalStateException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Returns at once, and the WeChat user info arrives later through the listener from
     * UMShareAPI.getPlatformInfo.
     */
    fun doWeChatAuth(activity: Activity, listener: UMAuthListener){
        // an existing WeChat authorization is removed first so the user info is fetched anew
        if(UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
            // The removal runs asynchronously, and the user info is requested only from its
            // onComplete callback.
            UMShareAPI.get(activity)
                .deleteOauth(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                        // Runs only after the removal reports completion, so the info request
                        // starts from an unauthorized state.
                        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
                    }

                    // Cancel, error and start of the removal are ignored, so in those cases the
                    // caller's listener receives no callback at all.
                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

                    }

                    override fun onStart(platform: SHARE_MEDIA?) {

                    }
                })
        }else{
            // With no existing authorization, the info request starts directly.
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
        }
    }

    /**
     * Exchanges a loginToken for a session at client/passport/loginverify. The success handling
     * matches loginByValidateCode, including dropping an empty token.
     */
    fun loginAuth(loginToken: String, context: Context? = null) {
        val jsonObject = JSONObject()
        jsonObject.put("logintoken", loginToken)
        val jsonString = jsonObject.toString()

        // subscribeOn(io) keeps the request and the Gson parsing off the main thread.
        // observeOn(mainThread) brings the callbacks back, which the LiveData value writes and the
        // toasts require.
        var  subscribe = HttpUtils.postWithObserver("client/passport/loginverify", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        // The safe call chain folds a null response and null data into one check.
                        t?.data?.let {
                            if (!it.token.isNullOrEmpty()){
                                Api.TOKEN = it.token
                                Hawk.put("user", it)
                                Hawk.put( "user_token",it.token)
                                loginSuccessFlag.value = true
                                EventBus.getDefault().post(MessageEvent("loginSuccess"))
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // Only GsonConvertForRx.ServerErrorException shows its own message here.
                        // Any other throwable, including IllegalStateException, falls back to the
                        // error string.
                        if (t != null && t is GsonConvertForRx.ServerErrorException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Tries to log in with the WeChat profile alone. Android's org.json put removes a key whose
     * value is null, so a null bean field is left out of the body rather than sent as null.
     */
    fun loginByWeChat(weChatLoginBean: WeChatLoginBean, context: Context? = null){
        val jsonObject = JSONObject()
        jsonObject.put("wx_openid", weChatLoginBean.openid)
        jsonObject.put("wx_unionid", weChatLoginBean.unionid)
        jsonObject.put("wx_nickname", weChatLoginBean.name)
        jsonObject.put("wx_headimgurl", weChatLoginBean.imageUrl)
        val jsonString = jsonObject.toString()

        var  subscribe = HttpUtils.postWithObserver("client/passport/wxlogin", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        t?.let {
                            // wxtype decides the outcome. "wxlogin" stores the session like the
                            // other logins but without the empty-token check; "wxbind" only raises
                            // needWeChatBindFlag; any other value, null included, does nothing.
                            it.data?.let { data ->
                                if ("wxlogin" == data.wxtype){
                                    Api.TOKEN = data.token
                                    Hawk.put("user", data)
                                    Hawk.put( "user_token",data.token)
                                    loginSuccessFlag.value = true
                                    EventBus.getDefault().post(MessageEvent("loginSuccess"))
                                }else if ("wxbind" == data.wxtype){
                                    // No session is stored on this path; the user stays logged out
                                    // until bindWeChat succeeds.
                                    needWeChatBindFlag.value = true
                                }
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (t != null && t is GsonConvertForRx.ServerErrorException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Completes the wxbind case: the same four WeChat keys as loginByWeChat, plus mobile, sms_code
     * and register_id. If Api.REGISTRATION_ID is null, org.json drops that key.
     */
    fun bindWeChat(weChatLoginBean: WeChatLoginBean, phoneNum: String, validateCode: String, context: Context? = null){
        val jsonObject = JSONObject()
        jsonObject.put("mobile", phoneNum)
        jsonObject.put("sms_code", validateCode)
        jsonObject.put("register_id", Api.REGISTRATION_ID)
        jsonObject.put("wx_openid", weChatLoginBean.openid)
        jsonObject.put("wx_unionid", weChatLoginBean.unionid)
        jsonObject.put("wx_nickname", weChatLoginBean.name)
        jsonObject.put("wx_headimgurl", weChatLoginBean.imageUrl)
        val jsonString = jsonObject.toString()

        var  subscribe = HttpUtils.postWithObserver("client/passport/wxbind", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        t?.let {
                            // Any non-null data counts as success, and its token is stored as
                            // received, with no empty check.
                            it.data?.let { data ->
                                Api.TOKEN = data.token
                                Hawk.put("user", data)
                                Hawk.put( "user_token",data.token)
                                loginSuccessFlag.value = true
                                EventBus.getDefault().post(MessageEvent("loginSuccess"))
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // Error display follows the IllegalStateException rule used by
                        // loginByValidateCode.
                        if (t != null && t is IllegalStateException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Password login at client/passport/login. The register_id comes from Api.REGISTRATION_ID when
     * the call is made.
     */
    fun loginByAccount(phoneNum: String, password: String, context: Context? = null){
        val jsonObject = JSONObject()
        jsonObject.put("mobile", phoneNum)
        jsonObject.put("passwd", password)
        jsonObject.put("register_id", Api.REGISTRATION_ID)
        val jsonString = jsonObject.toString()
        var  subscribe = HttpUtils.postWithObserver("client/passport/login", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        t?.let {
                            // As in bindWeChat, non-null data alone is treated as a login, and the
                            // token is stored unchecked.
                            it.data?.let { data ->
                                Api.TOKEN = data.token
                                Hawk.put("user", data)
                                Hawk.put( "user_token",data.token)
                                loginSuccessFlag.value = true
                                EventBus.getDefault().post(MessageEvent("loginSuccess"))
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (t != null && t is IllegalStateException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Changes the password with only an SMS code and the new password, and sends no phone number.
     * The reply body is never read.
     */
    fun retrievePassword(validateCode: String, newPassword: String,context: Context?=null){
        val jsonObject = JSONObject()
        jsonObject.put("sms_code", validateCode)
        jsonObject.put("new_passwd", newPassword)
        val jsonString = jsonObject.toString()

        var  subscribe = HttpUtils.postWithObserver("client/member/passwd", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        // Runs even when the response or its data is null, so any reply that
                        // reaches onSuccess counts as a changed password.
                        modifyPasswordSuccessFlag.value = true
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (t != null && t is GsonConvertForRx.ServerErrorException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Resets a password for the given phone number at client/passport/forgot, with no login
     * needed. The success toast comes from here, not from the observer.
     */
    fun forgetPassword(phoneNum: String, validateCode: String, newPassword: String, context: Context? = null){
        val jsonObject = JSONObject()
        jsonObject.put("mobile", phoneNum)
        jsonObject.put("sms_code", validateCode)
        jsonObject.put("new_passwd", newPassword)
        val jsonString = jsonObject.toString()

        var  subscribe = HttpUtils.postWithObserver("client/passport/forgot", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        // The flag is set before the toast, and the response content is ignored.
                        forgetPasswordFlag.value = true
                        Toast.makeText(getApplication(), R.string.change_success, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (t != null && t is GsonConvertForRx.ServerErrorException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

    /**
     * Moves the account to a new phone number, confirmed by the SMS code sent to it. Success
     * ignores the reply body, and failure uses the IllegalStateException display rule.
     */
    fun changeBindPhone(phoneNum: String, code: String, context: Context? = null){
        val jsonObject = JSONObject()
        jsonObject.put("new_mobile", phoneNum)
        jsonObject.put("sms_code", code)
        val jsonString = jsonObject.toString()

        var  subscribe = HttpUtils.postWithObserver("client/member/updatemobile", jsonString)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {}).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, true))
            .subscribeWith(
                object : AbsApiSubscriber<BaseResponse<Data>>() {

                    override fun onSuccess(t: BaseResponse<Data>?) {
                        changeBindPhoneFlag.value = true
                        Toast.makeText(getApplication(), R.string.change_success, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (t != null && t is IllegalStateException){
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        }else if (error != null){
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        subscribe.register(this)
    }

}

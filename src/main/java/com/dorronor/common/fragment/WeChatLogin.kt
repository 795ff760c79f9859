/*
 * Two extension functions shared by the login fragments. weChatLogin starts WeChat authorisation
 * and, on completion, stores the returned identity in ValidateCodeViewModel and logs in with it.
 * observeLogin reacts to LoginViewModel's results: a login marks success, and needWeChatBindFlag
 * opens the given bind screen, which can still read the stored identity.
 */
package com.dorronor.common.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/** WeChat sign-in, then client/passport/wxlogin with the user kept for a later bind. */
internal fun Fragment.weChatLogin(loginViewModel: LoginViewModel, codeViewModel: ValidateCodeViewModel) {
    loginViewModel.doWeChatAuth(requireActivity(), object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {}

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            // A missing map or missing key gives a null field rather than a failure.
            val bean = WeChatLoginBean(data?.get("openid"), data?.get("unionid"), data?.get("name"), data?.get("iconurl"))
            codeViewModel.weChatAuthInfo = bean
            loginViewModel.loginByWeChat(bean, context)
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            ToastUtil.show(R.string.login_wechat_fail)
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            ToastUtil.show(R.string.login_wechat_cancel)
        }
    })
}

/** A login marks the activity's success; a WeChat user without a member goes to the bind screen. */
internal fun Fragment.observeLogin(loginViewModel: LoginViewModel, codeViewModel: ValidateCodeViewModel, bind: NavDirections) {
    loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer {
        if (it) codeViewModel.markLoginSuccess()
    })
    loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner, Observer {
        if (it) {
            // Both flags are reset before navigating, so observers registered again on return
            // neither reopen the bind screen nor jump to the code screen.
            loginViewModel.needWeChatBindFlag.value = false
            codeViewModel.sendSmsSuccessFlag.value = false
            Navigation.findNavController(requireView()).navigate(bind)
        }
    })
}

/*
 * Collects a verification code for a phone number and submits it through LoginViewModel, either as
 * a code login or to bind a WeChat account. The argument written by buildArgs chooses which. The
 * phone number, international code, countdown and WeChat auth info come from
 * ValidateCodeViewModel, which is fetched through the activity and only read here. Observers keep
 * the tip text and the retry button in step with that state, and a true login flag is passed on to
 * markLoginSuccess.
 */
package com.dorronor.common.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.common.widget.VerifyCodeView
import com.dorronor.waimai.R

class InputValidateCodeFragment : Fragment() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_input_validate_code, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        // Set true here and cleared in onDestroy, so the flag stays on from view setup until the
        // fragment is destroyed.
        codeViewModel.inputCodeWindow = true
        initObserver()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        codeViewModel.inputCodeWindow = false
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            // With no phone number set, a retry tap does nothing.
            codeViewModel.phoneNum.value?.let { phone ->
                codeViewModel.getValidateCode(phone)
            }
        }

        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener { v ->
            (v.context as? Activity)?.onBackPressed()
        }

        requireView().findViewById<VerifyCodeView>(R.id.vcvCode).setInputFinishCallback {
            // If the type argument is missing or unknown, the finished code is ignored.
            arguments?.getString(ARGS_KEY_TYPE)?.let { type ->
                when (type) {
                    TYPE_VALIDATE_CODE_LOGIN -> {
                        // it is the entered code string.
                        loginViewModel.loginByValidateCode(codeViewModel.phoneNum.value!!, it, context)
                    }
                    TYPE_WECHAT_BIND -> {
                        val authInfo = codeViewModel.weChatAuthInfo
                        val phoneNum = codeViewModel.phoneNum.value
                        // Binding needs both the auth info and a non-empty phone number; otherwise
                        // the entered code is dropped without feedback.
                        if (null != authInfo && !TextUtils.isEmpty(phoneNum)) {
                            loginViewModel.bindWeChat(authInfo, phoneNum!!, it, context)
                        }
                    }
                }
            }
        }
    }

    private fun initObserver() {
        codeViewModel.phoneNum.observe(viewLifecycleOwner, Observer {
            // Falls back to "+86" when no international code is set, and the tip format takes the
            // code and then the number.
            val code = codeViewModel.internationalCode.value ?: "+86"
            requireView().findViewById<TextView>(R.id.tvTip).text = getString(R.string.validate_tip_format, code, it)
        })
        codeViewModel.countDownResult.observe(viewLifecycleOwner, Observer {
            // A value of 5 disables the button and shows the countdown format with 5. A value of 0
            // or below enables it and restores the retry label.
            requireView().findViewById<TextView>(R.id.tvRetry).isEnabled = it <= 0
            if (it > 0) {
                requireView().findViewById<TextView>(R.id.tvRetry).text = getString(R.string.countdown_tip_format, it)
            } else {
                requireView().findViewById<TextView>(R.id.tvRetry).setText(R.string.重新获取)
            }
        })
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Only a true flag is forwarded; false is ignored.
            if (it) {
                codeViewModel.markLoginSuccess()
            }
        })
    }

    companion object {
        private const val ARGS_KEY_TYPE = "type"

        const val TYPE_VALIDATE_CODE_LOGIN = "validateCodeLogin"
        const val TYPE_WECHAT_BIND = "weChatBind"

        /**
         * Callers pass one of the TYPE_ constants. Any other string is stored but leads to no
         * action when the code is finished.
         */
        fun buildArgs(type: String): Bundle {
            return Bundle().apply {
                putString(ARGS_KEY_TYPE, type)
            }
        }
    }
}

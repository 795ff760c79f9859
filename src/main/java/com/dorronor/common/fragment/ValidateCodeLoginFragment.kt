/*
 * Runs the SMS-code login screen. It enables the code button once the phone field holds at least
 * 11 characters, asks ValidateCodeViewModel for a code, and moves to the code-input screen when
 * that request succeeds. It also links to account login and WeChat login and shows the country
 * code held by the code view model. Through observeLogin it marks a successful login or opens the
 * WeChat bind screen.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.fragment_validate_code_login.view.*

/** SMS-code login (login navigation graph). */
class ValidateCodeLoginFragment : Fragment() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel
    /** Set by this screen's own request, so a code sent elsewhere doesn't open the code screen. */
    private var codeRequested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_validate_code_login, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        val view = requireView()
        view.etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Unlike the password screen, this check ignores a running countdown.
                view.tvGetValidateCode.isEnabled = s != null && s.length >= 11
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view.tvGetValidateCode.setOnClickListener {
            codeRequested = true
            codeViewModel.getValidateCode(view.etPhoneNum.text.toString())
        }
        view.back_iv.setOnClickListener { activity?.finish() }
        view.tvAccountLogin.setOnClickListener {
            Navigation.findNavController(it).navigate(ValidateCodeLoginFragmentDirections.actionAccountLogin())
        }
        view.tvWeChatLogin.setOnClickListener { weChatLogin(loginViewModel, codeViewModel) }
        // The stored code is shown with a leading plus sign, for example 44 as +44.
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer { view.tvInternationalCode.text = "+$it" })
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Clearing codeRequested means a true value that LiveData hands again to a new
            // observer, such as after the view is recreated, does not navigate a second time.
            if (it && codeRequested) {
                codeRequested = false
                // Navigates by action id with a bundle from InputValidateCodeFragment.buildArgs,
                // which marks the next screen as serving a code login.
                Navigation.findNavController(view).navigate(
                    ValidateCodeLoginFragmentDirections.actionInputValidateCode().actionId,
                    InputValidateCodeFragment.buildArgs(InputValidateCodeFragment.TYPE_VALIDATE_CODE_LOGIN)
                )
            }
        })
        observeLogin(loginViewModel, codeViewModel, ValidateCodeLoginFragmentDirections.actionWeChatBind())
    }
}

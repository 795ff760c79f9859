/*
 * Signs in with phone number and password through LoginViewModel, and offers the back and
 * forgot-password navigation actions. The login button is enabled only once the phone field holds
 * at least 11 characters. Both view models are passed to weChatLogin and to observeLogin, the
 * latter with actionWeChatBind2 as its destination.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.fragment_account_login.view.*

/** Password login (login navigation graph). */
class AccountLoginFragment : Fragment() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_account_login, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        // The code view model is requested from the activity, the same scope LoginActivity
        // observes its login flag in. activity!! is non-null here, since onActivityCreated runs
        // while attached.
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        val view = requireView()
        view.etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only length is checked. Ten characters keep the button off, and eleven or more
                // of any kind turn it on. The password field is not watched, and before the first
                // edit the button keeps its layout state.
                view.tvLogin.isEnabled = s != null && s.length >= 11
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view.tvLogin.setOnClickListener {
            loginViewModel.loginByAccount(view.etPhoneNum.text.toString(), view.etPassword.text.toString(), context)
        }
        view.back_iv.setOnClickListener {
            Navigation.findNavController(it).navigate(AccountLoginFragmentDirections.actionAccountLoginPop())
        }
        view.tvForgetPassword.setOnClickListener {
            Navigation.findNavController(it).navigate(AccountLoginFragmentDirections.actionForgetPassword())
        }
        view.tvWeChatLogin.setOnClickListener { weChatLogin(loginViewModel, codeViewModel) }
        observeLogin(loginViewModel, codeViewModel, AccountLoginFragmentDirections.actionWeChatBind2())
    }
}

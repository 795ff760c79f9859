/*
 * Runs the password screen of the login graph. On activity creation it picks the mode from the
 * login state, wires up the phone field, the code button and the confirm button, and watches two
 * view models. The SMS-code countdown comes from ValidateCodeViewModel, which is taken through the
 * activity, and the password calls go to LoginViewModel. Either success flag leads to close(),
 * which ends the activity when logged in and otherwise pops back in the navigation graph.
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
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.fragment_retrieve_or_forget_password.view.*

/** Forgotten / changed password (login navigation graph): a logged-in member changes it, others reset it. */
class RetrieveOrForgetPasswordFragment : Fragment() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_retrieve_or_forget_password, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        val view = requireView()
        // Read once here, so the title and which password call the confirm button makes stay fixed
        // for this view even if the login state changes later.
        val modify = Auth.hasLogin()
        view.title_tv.setText(if (modify) R.string.login_modify_password else R.string.login_forget_password)
        view.etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The code button needs at least 11 characters and no running countdown, and a
                // countdown with no value yet counts as 0. The observer below applies the same
                // rule, so whichever of the two changes last decides the state.
                view.tvGetValidateCode.isEnabled = s != null && s.length >= 11 && (codeViewModel.countDownResult.value ?: 0) <= 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view.tvGetValidateCode.setOnClickListener { codeViewModel.getValidateCode(view.etPhoneNum.text.toString()) }
        codeViewModel.countDownResult.observe(viewLifecycleOwner, Observer {
            view.tvGetValidateCode.isEnabled = it <= 0 && view.etPhoneNum.length() >= 11
            // For example, a value of 30 disables the button and shows the countdown format with
            // 30. At 0 or below the get-code label comes back, and the button is enabled again if
            // the number is long enough.
            if (it > 0) view.tvGetValidateCode.text = getString(R.string.countdown_tip_format, it)
            else view.tvGetValidateCode.setText(R.string.login_get_code)
        })
        view.tvConfirm.setOnClickListener {
            val code = view.etCode.text.toString()
            val password = view.etPassword.text.toString()
            // When logged in, the call gets no phone number. Otherwise the number typed here goes
            // with the code and the new password.
            if (modify) loginViewModel.retrievePassword(code, password, context)
            else loginViewModel.forgetPassword(view.etPhoneNum.text.toString(), code, password, context)
        }
        view.back_iv.setOnClickListener { close() }
        loginViewModel.forgetPasswordFlag.observe(viewLifecycleOwner, Observer { if (it) close() })
        loginViewModel.modifyPasswordSuccessFlag.observe(viewLifecycleOwner, Observer {
            if (it) {
                ToastUtil.show(R.string.change_success)
                close()
            }
        })
    }

    /** Back to the password login, or out of the login screen when opened there to change the password. */
    private fun close() {
        if (Auth.hasLogin()) activity?.finish()
        else Navigation.findNavController(requireView()).navigate(RetrieveOrForgetPasswordFragmentDirections.actionModifyPasswordPop())
    }
}

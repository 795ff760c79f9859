/*
 * Collects a phone number, asks the shared ValidateCodeViewModel for a code on tap, and opens the
 * code-entry screen once the view model reports a successful send. The view model must be set in
 * onActivityCreated before initObserver runs, because both observers read it. Flags such as
 * sendSmsSuccessFlag and inputCodeWindow live in that view model, not in this fragment.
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
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.fragment_we_chat_bind.view.*

class WeChatBindFragment : Fragment() {
    private lateinit var codeViewModel: ValidateCodeViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_we_chat_bind, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taken from the activity rather than this fragment, so its LiveData values outlive this
        // fragment's view and are shared with other fragments of the same activity.
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        initObserver()
        requireView().etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The code can only be requested once at least 11 digits are entered
                requireView().tvGetValidateCode.isEnabled = s != null && s.length >= 11
                // When the field is empty, the clear icon is set INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                if (s?.isNotEmpty() == true) {
                    requireView().ivCleanPhoneNum.visibility = View.VISIBLE
                } else {
                    requireView().ivCleanPhoneNum.visibility = View.INVISIBLE
                }
            }
        })
        requireView().tvGetValidateCode.setOnClickListener {
            // Sends the text exactly as typed. Length is checked only through the button's enabled
            // state, so any entry of 11 or more characters goes through unchanged.
            codeViewModel.getValidateCode(requireView().etPhoneNum.text.toString())
        }
        requireView().title_tv.setText(R.string.微信绑定)
        requireView().back_iv.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
    }

    private fun initObserver() {
        // Shows the country code with a leading plus, e.g. a value of 86 becomes +86.
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            requireView().tvInternationalCode.text = "+$it"
        })

        // Navigates only on a true result; a false result leaves the user on this screen to retry.
        // The kept true seen on the way back from the code screen (still up) doesn't navigate again.
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer { sendResult ->
            if (sendResult && !codeViewModel.inputCodeWindow) {
                // If the view is null when the value arrives, no navigation happens.
                view?.let { view ->
                    Navigation.findNavController(view).navigate(
                        R.id.action_input_validate_code2,
                        InputValidateCodeFragment.buildArgs(InputValidateCodeFragment.TYPE_WECHAT_BIND)
                    )
                }
            }
        })
    }
}

/*
 * An edit field for a numeric code. The length filter caps input at LENGTH characters, and a text
 * watcher passes the whole text to the callback each time the text reaches exactly LENGTH.
 */
package com.dorronor.common.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** SMS code entry: a digits field that reports the code once all LENGTH digits are in. */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private var inputFinishCallback: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change that leaves LENGTH characters: typing four digits calls
                // it, and deleting the last digit then typing it again calls it a second time.
                // With no callback set, nothing happens.
                if (s != null && s.length == LENGTH) inputFinishCallback?.invoke(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setInputFinishCallback(callback: (String) -> Unit) {
        inputFinishCallback = callback
    }

    companion object {
        const val LENGTH = 4
    }
}

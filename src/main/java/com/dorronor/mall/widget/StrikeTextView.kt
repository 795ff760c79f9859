package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView whose text is struck through (an original price). */
class StrikeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        // Adds the strike flag, keeping any paint flags already set.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}

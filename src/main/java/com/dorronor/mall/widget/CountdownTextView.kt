/*
 * Shows a mm:ss countdown that a background Timer advances once per second, then reports reaching
 * zero through onTimeoutListener. Starting a new countdown cancels the running one, and detaching
 * the view stops it.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import java.util.Timer
import kotlin.concurrent.timerTask

class CountdownTextView : TextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) : super(context, attributeSet, defStyleAttrs)

    val TAG = CountdownTextView::class.java.simpleName

    private var timer: Timer? = null
    internal var second :Long = 0L
    var onTimeoutListener : (()->Unit)? = null

    fun setPayDeadline(second: Long) {
        Log.e(TAG, "second:$second")
        this.second = second
        // Cancelling the old timer keeps two tasks from decrementing the same counter.
        timer?.let {
            it.cancel()
        }
        // Ticks once per second; shows the remaining time and reports the timeout
        val timerTask = timerTask {
            if (this@CountdownTextView.second <= 0) {
                cancelTime()
                // The Timer runs off the UI thread, so both the listener and the text updates are
                // posted to the view.
                post { onTimeoutListener?.invoke() }
            } else {
                // The post-decrement shows the value before it drops. With second = 2, the ticks
                // show 00:02 and then 00:01, and the third tick fires the timeout.
                val remaining = this@CountdownTextView.second--
                post { text = String.format("%02d:%02d", remaining / 60, remaining % 60) }
            }
        }
        val timer = Timer("倒计时", false)
        timer.schedule(timerTask, 0, 1000)
        this.timer = timer
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTime()
    }

    fun cancelTime() {
        timer?.cancel()
    }

    /** Counts down to deadline (epoch milliseconds). */
    fun setDeadline(deadline: Long) {
        // Integer division truncates, so 90,500 ms ahead becomes 90 seconds, shown as 01:30. A
        // past deadline goes negative and times out on the first tick.
        setPayDeadline((deadline - System.currentTimeMillis()) / 1000)
    }
}

/*
 * Lets a nested-scrolling child share its scroll with this view: for positive dy this view scrolls
 * itself first until observableView's top reaches its top, and only the rest goes to the child.
 * With disallowConsumePullDown set, negative deltas are not passed to the NestedScrollView
 * handling.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.core.widget.NestedScrollView

class CustomNestedScrollView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attributes, defStyleAttr) {
    val TAG: String = CustomNestedScrollView::class.java.canonicalName
    var observableView: View? = null
    var disallowConsumePullDown = false

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Log.e(TAG, "dy:$dy,type:$type,target:$target")
        val observed = observableView
        // Scroll this view itself until the observed view reaches the top
        if (observed != null && scrollY < observed.top && dy > 0) {
            // With scrollY 300, an observed top of 400 and dy 150, the step is 100; reporting it
            // in consumed[1] leaves 50 for the child.
            val step = Math.min(dy, observed.top - scrollY)
            scrollBy(0, step)
            consumed[1] = step
        } else if (!disallowConsumePullDown || dy >= 0) {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }

    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // When the flag is set, leftover pull-down is dropped, so it does not scroll this view.
        if (disallowConsumePullDown && dyUnconsumed < 0) {
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        }
    }

    fun scrollToHead() {
        observableView?.let { scrollTo(0, it.top) }
    }
}

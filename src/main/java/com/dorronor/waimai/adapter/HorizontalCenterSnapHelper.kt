/*
 * Smooth-scrolls a RecyclerView so that a chosen item ends up centred in the visible area, not
 * merely brought into view.
 */
package com.dorronor.waimai.adapter

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** Smooth-scrolls a horizontal list until the target item sits in its middle. */
class HorizontalCenterSnapHelper(private val mRecyclerView: RecyclerView) {

    fun snapToTargetPosition(position: Int) {
        // Does nothing when no layout manager is attached or the position is NO_POSITION.
        val layoutManager = mRecyclerView.layoutManager ?: return
        if (position == RecyclerView.NO_POSITION) return
        val smoothScroller = object : LinearSmoothScroller(mRecyclerView.context) {
            // Returns the shift that puts the view's centre on the box's centre. For example, with
            // box 0..1080 and view 100..300, the result is 540 - 200 = 340.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }
}

/*
 * Smooth-scrolls a RecyclerView so a chosen adapter position ends with its top edge at the list's
 * start. snapToTargetPosition builds a LinearSmoothScroller and starts it on the layout manager.
 * Once the target view is laid out, onTargetFound replaces the default action with the distance
 * from the view's decorated top to the start edge. That move is timed by the custom speed and
 * eased by the decelerate interpolator. The horizontal part of the move is always zero.
 */
package com.dorronor.waimai.fragment

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

public class VerticalStartSnapHelper(val mRecyclerView: RecyclerView) {
    private val TAG = javaClass.canonicalName

    fun snapToTargetPosition(position: Int) {
        // A null layout manager also fails this check, so the force-unwraps below cannot meet
        // null.
        if (mRecyclerView.layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return

        val layoutManager = mRecyclerView.layoutManager!!

        val smoothScroller = createScroller(layoutManager)
        Log.e(TAG, "smoothScroller:$smoothScroller")
        if (smoothScroller == null) {
            return
        }

        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // While this scroll runs, isSmoothScrolling is true, which makes ScrollChangeListener skip
        // the positions passed on the way.
        smoothScroller.targetPosition = position
        mRecyclerView.layoutManager!!.startSmoothScroll(smoothScroller)
    }

    private fun createScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        return createSnapScroller(layoutManager)
    }

    private fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }
        return object : LinearSmoothScroller(mRecyclerView.context) {

            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: Action
            ) {
                val snapDistances =
                    this@VerticalStartSnapHelper.calculateDistanceToFinalSnap(mRecyclerView.layoutManager!!, targetView)
                // dx is always 0; dy is positive when the target is below the start edge and
                // negative when above.
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                // The time is taken from the larger distance, rounded up, e.g. 300 px at about
                // 0.21 ms per pixel gives 63 ms.
                val time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)))
                // An already aligned view gives dy 0 and time 0, and then the action is left
                // unchanged.
                if (time > 0) {
                    action.update(
                        dx,
                        dy,
                        time,
                        mDecelerateInterpolator
                    )
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel for 100 ms per inch, e.g. 100 / 480 ≈ 0.21 at 480 dpi.
                return 100f / (displayMetrics.densityDpi)
            }

        }
    }

    private fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            // A list that cannot scroll vertically gets no movement at all.
            out[1] = 0
        }
        return out
    }

    private fun distanceToStart(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
        helper: OrientationHelper
    ): Int {
        // When the list clips to padding, the top padding is subtracted so the view lands just
        // below it, e.g. a top at 250 px with 20 px padding gives 230.
        return helper.getDecoratedStart(targetView) - (if (layoutManager.clipToPadding) helper.startAfterPadding else 0)
    }

    private fun getVerticalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        return OrientationHelper.createVerticalHelper(layoutManager)
    }
}

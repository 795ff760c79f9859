/*
 * Lets a content panel placed under a header view slide up and down as nested scrolling happens in
 * it, the way an expanding store page behaves. The panel is measured and laid out relative to the
 * header, and that layout sets the limits its vertical translation is clamped to. Touch scrolls
 * move the panel in steps and update a three-way state, which decides whether later scrolls move
 * the panel or pass through to the content. When a scroll stops, a midway panel may be animated
 * back to rest or fully open. Every change in translation is reported to two progress callbacks.
 */
package com.dorronor.waimai.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.R

class HeadBehavior : CoordinatorLayout.Behavior<View> {

    val TAG: String = javaClass.canonicalName
    private lateinit var mContext: Context
    /**
     * Top of the panel in the header's coordinates, from the last layout pass; both offset limits
     * derive from it.
     */
    private var secondFloor: Int = 0
    /**
     * Largest downward translation, so the panel stops bottomMargin above the header's bottom
     * edge.
     */
    private var maxOffset: Int = 0
    /**
     * Most negative translation, so the panel can rise until its top sits firsFloor below the
     * layout's top.
     */
    private var minOffset: Int = 0

    /**
     * Lazy because mContext is only assigned in onMeasureChild; reading this before a measure pass
     * throws.
     */
    private val firsFloor by lazy {
        dp2px(45, mContext).toInt()
    }
    private val bottomMargin by lazy {
        dp2px(10, mContext).toInt()
    }

    constructor() {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    fun dp2px(dp: Int, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
    }


    override
    fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    /**
     * Takes element 0 of the list CoordinatorLayout returns, which layoutDependsOn limits to the
     * view with id head.
     */
    private fun findFirstDependency(dependencies: List<View?>?): View? {
        return if (dependencies != null) {
            dependencies[0]
        } else null
    }

    /**
     * Also captures the context and child that later lazy values, animators and the public animate
     * methods need.
     */
    override fun onMeasureChild(parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        mContext = parent.context
        this.mChild = child
        val childLpHeight = child.layoutParams.height
        if (childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT || childLpHeight == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
            val dependencies = parent.getDependencies(child)
            val dependency = findFirstDependency(dependencies)
            if (dependency != null) {
                // If the header fits system windows but the child does not, the child adopts the
                // flag and a new layout is requested, so this pass ends without measuring.
                if (ViewCompat.getFitsSystemWindows(dependency) && !ViewCompat.getFitsSystemWindows(child)) {
                    ViewCompat.setFitsSystemWindows(child, true)
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        child.requestLayout()
                        return true
                    }
                }

                // A zero size, as an unspecified spec can give, falls back to the parent's current
                // height.
                var availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec)
                if (availableHeight == 0) {
                    availableHeight = parent.height
                }

                // Leaves firsFloor of room at the top. With a parent of 800 px and firsFloor of 90
                // px at density 2, the child gets 710 px: EXACTLY for match_parent, AT_MOST for
                // wrap_content.
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableHeight - firsFloor,
                        if (childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST)
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed)
                return true
            }
        }


        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val dependencies = parent.getDependencies(child)
        val dependency = findFirstDependency(dependencies)
        if (dependency != null) {
            val clActivities = dependency.findViewById<View>(R.id.cl_activities)
            val clCoupons = dependency.findViewById<View>(R.id.cl_coupons)
            val ivLogo = dependency.findViewById<View>(R.id.iv_shop_logo)
            Log.e("HeadBehavior", "onLayoutChild:${if (clActivities.visibility == View.VISIBLE) "visiable" else "GONE"}")
            // The panel starts below the lowest visible header block: activities, else coupons,
            // else the logo plus 12dp.
            val bottom = if (clActivities.visibility == View.VISIBLE) {
                clActivities.bottom
            } else {
                if (clCoupons.visibility == View.VISIBLE) {
                    clCoupons.bottom
                } else {
                    ivLogo.bottom + dp2px(12, parent.context).toInt()
                }
            }
            secondFloor = bottom
            val headerRect = tempRect2
            headerRect.set(0, 0, child.measuredWidth, child.measuredHeight)
            headerRect.offset(0, secondFloor)
            child.layout(0, headerRect.top, headerRect.right, headerRect.bottom)
            // With secondFloor 300 and firsFloor 90, minOffset is -210, letting the panel rise to
            // y 90. With a header 900 tall and bottomMargin 20, maxOffset is 580.
            minOffset = -(secondFloor - firsFloor)
            maxOffset = dependency.measuredHeight - secondFloor - bottomMargin
        } else {
            super.onLayoutChild(parent, child, layoutDirection)
        }
        return true
    }

    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type)
        Log.e(TAG, "onNestedScrollAccepted:${target.javaClass.canonicalName}")
    }


    /**
     * The full dy is consumed whenever the panel should move, but only touch scrolls shift it;
     * fling scrolls are swallowed without moving it.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Log.e(TAG, "dyUnconsumed:$target")
        if (isNeedOffset(child, target, dy, type)) {
            if (type == ViewCompat.TYPE_TOUCH) {
                offsetChild(child, dy)
                changeState(child)
            }
            consumed[1] = dy
        }
    }

    /**
     * Takes the scroll the content could not use, such as pulling down past its top, and moves the
     * panel by it.
     */
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (isNeedOffset(child, target, dyUnconsumed, type) && type == ViewCompat.TYPE_TOUCH) {
            offsetChild(child, dyUnconsumed)
            changeState(child)
        }
    }

    /**
     * Expanded panels move only on upward content scrolls (dy > 0). Closed panels move only on
     * downward scrolls once the content is at its top. Midway panels take every scroll.
     */
    private fun isNeedOffset(child: View, target: View, dy: Int, type: Int): Boolean {
        //根据之前的状态，判断这次滚动应该不应该再次滚动
        when (currentState) {
            STATE_EXPANDE -> {
                if (dy > 0) {
                    return true
                }
            }

            STATE_CLOSE -> {
                if (dy < 0) {
                    if (!canScrollDown(target)) {
                        return true
                    }
                }
            }
            STATE_MIDDLE -> {
                return true
            }
        }
        return false
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: View, target: View, velocityX: Float, velocityY: Float): Boolean {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }


    private fun canScrollUp(target: View): Boolean {
        return true
    }

    /**
     * A RecyclerView counts as scrollable toward its top while item 0 is not fully visible. Any
     * other view counts as scrollable while scrollY is above zero. A RecyclerView without a
     * LinearLayoutManager reports false.
     */
    private fun canScrollDown(target: View): Boolean {
        if (target is RecyclerView) {
            val layoutManager = target.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                return layoutManager.canScrollVertically() && layoutManager.findFirstCompletelyVisibleItemPosition() != 0
            }
        } else {
            return target.getScrollY() > 0
        }

        return false
    }

    /**
     * Subtracts dy and clamps by sign. From translation 0, dy 30 gives -30, bounded below by
     * minOffset. dy -50 gives 50, bounded above by maxOffset.
     */
    private fun offsetChild(child: View, dy: Int) {
        val value = (child.translationY - dy).toInt()
        child.translationY = (
                if (value < 0) {
                    Math.max(minOffset, value).toFloat()
                } else
                    Math.min(maxOffset, value).toFloat())
        notifyOffsetChange(child)
    }


    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {

        // onScrollFinish is called even when no animation applies; in that case finishAnimator is
        // simply cleared.
        onScrollFinish(child)//滚动结束的时候，需要自己处理滚动回弹的动画
        Log.e(TAG, "onStopNestedScroll:${target.javaClass.canonicalName}")
    }

    /**
     * Compares the truncated translation with the exact limits, so only a panel sitting exactly at
     * a limit counts as closed or expanded.
     */
    private fun changeState(child: View) {
        val y = child.translationY.toInt()
        if (y == minOffset) {
            currentState = STATE_CLOSE
        } else if (y == maxOffset) {
            currentState = STATE_EXPANDE
        } else {
            currentState = STATE_MIDDLE
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.head
    }

    /**
     * Starts midway, so the first scroll in either direction moves the panel.
     */
    private var currentState = STATE_MIDDLE

    private fun onScrollFinish(child: View) {
        val finishAnimator = obtainAnimate(child)
        doAnimator(finishAnimator)
    }

    /**
     * Cancels any running animation before replacing it. A null argument clears the field, and the
     * safe calls after that do nothing.
     */
    private fun doAnimator(finishAnimator: ValueAnimator?) {
        if (this.finishAnimator != null && this.finishAnimator!!.isRunning) {
            this.finishAnimator?.cancel()
        }
        this.finishAnimator = finishAnimator
        this.finishAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            if (null != animation) {
                val value = animation.animatedValue as Float
                // Drives mChild, not a parameter, so animations always act on the child from the
                // last measure pass.
                mChild.translationY = value
                notifyOffsetChange(mChild)
            }
        })

        this.finishAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                Log.e(TAG, "onAnimationRepeat")
            }

            override fun onAnimationEnd(animation: Animator?) {
                Log.e(TAG, "onAnimationEnd")
                // Recomputes the state once the target is reached, so an animation that ends at
                // maxOffset leaves the panel expanded.
                changeState(mChild)
            }

            override fun onAnimationCancel(animation: Animator?) {
                Log.e(TAG, "onAnimationCancel")
            }

            override fun onAnimationStart(animation: Animator?) {
                Log.e(TAG, "onAnimationStart")
            }
        })
        this.finishAnimator?.start()
    }

    /**
     * Assigned in onMeasureChild; calling animateToExpand or animateToMiddle before the first
     * measure throws.
     */
    private lateinit var mChild: View

    private var finishAnimator: ValueAnimator? = null

    /**
     * Negative translation reports rise progress against |minOffset|; zero or positive reports
     * drop progress against maxOffset.
     */
    private fun notifyOffsetChange(child: View) {
        val translationY = child.translationY
        if (translationY < 0) {
            firstProgressListener?.invoke(Math.abs(translationY), Math.abs(minOffset).toFloat())

        } else {
            secondProgressListener?.invoke(translationY, maxOffset.toFloat())

        }
    }


    /**
     * Animates only a midway panel that sits below its rest position. With maxOffset 580, y 290
     * springs back to 0 and y 291 opens fully; panels at or above rest stay where they are.
     */
    private fun obtainAnimate(child: View): ValueAnimator? {

        if (currentState != STATE_MIDDLE) {
            return null
        }
        val y = child.translationY.toInt()
        if (y > 0) {
            if (y <= maxOffset / 2) {
                return obtainAnimateMiddleSpringback(child)
            } else {
                return obtainAnimateMiddleToExpand(child)
            }
        } else {
            return null
        }

    }

    /**
     * 收起动画
     */
    private fun obtainAnimateMiddleToClose(child: View): ValueAnimator {
        val animator = ValueAnimator.ofFloat(child.translationY, minOffset.toFloat())
        animator.duration = (Math.abs(child.translationY - minOffset)
                * (shortDuration / Math.abs(minOffset.toFloat()))).toLong()
        return animator
    }

    /**
     * 展开动画
     */
    private fun obtainAnimateMiddleToExpand(child: View): ValueAnimator {
        // Duration scales with the distance left. With maxOffset 500 and translation 300, it runs
        // 200 × (500/500) = 200 ms, so a full opening takes longDuration.
        val animator = ValueAnimator.ofFloat(child.translationY, maxOffset.toFloat())
        animator.duration = ((maxOffset - child.translationY)
                * (longDuration.toFloat() / maxOffset)).toLong()
        return animator
    }

    /**
     * 回弹动画
     */
    private fun obtainAnimateMiddleSpringback(child: View): ValueAnimator {
        // Returns to translation 0. A raised panel takes shortDuration over |minOffset| per pixel,
        // and a lowered one takes longDuration over maxOffset. With y 200 and maxOffset 500, that
        // gives 200 ms.
        val y = child.translationY
        val animator = ValueAnimator.ofFloat(y, 0f)
        if (y < 0) {
            animator.duration = (Math.abs(y)
                    * (shortDuration / Math.abs(minOffset.toFloat()))).toLong()
        } else {
            animator.duration = (y * (longDuration.toFloat() / maxOffset)).toLong()
        }
        return animator
    }

    private val shortDuration: Int = 300
    private val longDuration: Int = 500

    companion object {
        private const val STATE_MIDDLE = 20
        private const val STATE_CLOSE = 19
        private const val STATE_EXPANDE = 18
    }

    private val tempRect1 = Rect()
    private val tempRect2 = Rect()

    /**
     * The default only logs; replace it to react as the panel rises.
     */
    var firstProgressListener: ((firstProgress: Float, first: Float) -> Unit)? = { firstProgress, first ->
        Log.e(TAG, "firstProgress:$firstProgress/$first")
    }

    var secondProgressListener: ((secondProgress: Float, second: Float) -> Unit)? = { secondProgress, second ->
        Log.e(TAG, "secondProgress:$secondProgress/$second")
    }

    var onStateChangeListener: ((state: Int) -> Unit)? = null

    /**
     * Opens from the current translation, whatever the state.
     */
    fun animateToExpand() {
        doAnimator(obtainAnimateMiddleToExpand(mChild))
    }

    fun animateToMiddle() {
        doAnimator(obtainAnimateMiddleSpringback(mChild))
    }


}

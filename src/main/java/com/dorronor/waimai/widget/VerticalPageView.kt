/*
 * Pages through a sequence of positions vertically, reusing two content views: the visible page
 * and a hidden overlay that slides in from above or below on a page change. A header sits above
 * the top edge and a footer below the content; dragging moves either one into view along with the
 * content, by direct touch or by scroll deltas from a nested scrolling child. On release, a pull
 * that did not fully reveal the header or footer springs back; a full pull runs a page animation,
 * after which the two content views swap roles and currentPosition moves by one. As a nested
 * scrolling child too, it passes scroll the pages leave unused to an outer parent at the first and
 * last page. currentState, isInAnimationProcess and the views' translationY are shared by the
 * touch path, the nested scroll path and the animators.
 */
package com.dorronor.waimai.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs

class VerticalPageView : ViewGroup, NestedScrollingParent2,
    NestedScrollingChild2{

    private val TAG: String
        get() = VerticalPageView::class.java.canonicalName
    /**
     * Y of the touch that started the gesture; the drag direction is judged against it, not
     * against the previous event.
     */
    private var downY = 0.0f
    /**
     * Y of the previous touch event, so each move adds only the distance since the last one.
     */
    private var lastY = 0.0f
    private var dy = 0.0f
    /**
     * The page now shown at rest; it trades places with overlayerContentView after every page
     * animation.
     */
    private var contentView: View? = null
    /**
     * Second page view, kept GONE at rest and shown only while a page animation runs.
     */
    private var overlayerContentView: View? = null
    /**
     * Set before a page animation's 50 ms start delay, or when a rebound starts, and cleared when
     * either ends; touches and nested pre-scrolls are swallowed while it is set.
     */
    private var isInAnimationProcess = false
    /**
     * Index of the last page; pull-up paging stops here, and 0 leaves a single page.
     */
    var maxPosition = 0
    /**
     * Drag direction of the current gesture; once set it holds until it is reset to STATE_NULL by
     * an animation end or by nested scrolling.
     */
    private var currentState =
        STATE_NULL
    private var currentPosition = 0
    private val nestedParent: NestedScrollingParentHelper = NestedScrollingParentHelper(this@VerticalPageView)
    private val nestedChildHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this@VerticalPageView)
    /**
     * Called once per page animation, before it starts, with the target position and the view that
     * will become the current page, so that view can be filled in advance.
     */
    var onPageChangeListener: ((position:Int,view:View) -> Unit)? = null
    /**
     * Only the first non-null builder is kept. Each assignment after that runs the stored builder
     * twice, for the current page and the overlay, and adds both views as children.
     */
    var contentBuilder: (() -> View)? = null
        set(value) {
            if(field == null){
                field = value
            }
            field?.let {
                contentView = it.invoke()
                overlayerContentView = it.invoke()
                addView(contentView)
                addView(overlayerContentView)
            }
        }

    /**
     * The returned view changes after each page animation, because the two content views swap.
     */
    fun getCurrentContentView() = contentView

    /**
     * Laid out above the top edge and revealed by a positive translationY; setting it replaces any
     * previous header child.
     */
    var headerView: View? = null
        set(value) {
            field?.let {
                removeView(it)
            }
            field = value
            addView(field)
        }
    /**
     * Laid out under the content and revealed by a negative translationY; setting it replaces any
     * previous footer child.
     */
    var footerView: View? = null
        set(value) {
            field?.let {
                removeView(it)
            }
            field = value
            addView(field)
        }
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * All constructors end here, so nested scrolling is always turned on, through the override
     * that writes to nestedChildHelper.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isNestedScrollingEnabled = true
    }

    /**
     * Every child gets the parent's own specs, and this view takes the spec sizes whatever their
     * mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val previousHeight = overlayerContentView?.measuredHeight ?: 0
        val count = childCount
        for (i in 0 until count) {
            val childView = getChildAt(i)
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
        }
        val currentHeight = (overlayerContentView?.measuredHeight)?:0
        // Only the first measure that gives the overlay a height hides it, so later measures leave
        // its visibility to the animation code.
        if (previousHeight <= 0 && currentHeight > 0) {
            Log.e("onMeasure", "隐藏")
            overlayerContentView?.visibility = View.GONE
        }
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec))
    }

    private fun measureSize(measureSpeck: Int): Int {
        return MeasureSpec.getSize(measureSpeck)
    }

    /**
     * Children ignore padding and l/t. Example: a 300 high header and a 1000 high content give
     * header -300..0, content 0..1000, overlay 0..1000 and footer 1000..plus its height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childHeight = 0
        headerView?.let {
            val headLeft = 0
            val headTop = -it.measuredHeight
            val headRight = headLeft + it.measuredWidth
            val headBottom = headTop + it.measuredHeight
            it.layout(headLeft, headTop, headRight, headBottom)
        }
        contentView?.let {
            val contentTop = childHeight
            val contentLeft = 0
            val contentRight = contentLeft + it.measuredWidth
            val contentBottom = contentTop + it.measuredHeight
            it.layout(contentLeft, contentTop, contentRight, contentBottom)
            childHeight += it.measuredHeight
        }
        // The overlay page sits on top of the current content
        overlayerContentView?.let {
            val contentTop = 0
            val contentLeft = 0
            val contentRight = contentLeft + it.measuredWidth
            val contentBottom = contentTop + it.measuredHeight
            it.layout(contentLeft, contentTop, contentRight, contentBottom)
        }
        footerView?.let {
            val footTop = childHeight
            val footLeft = 0
            val footRight = footLeft + it.measuredWidth
            val footBottom = footTop + it.measuredHeight
            it.layout(footLeft, footTop, footRight, footBottom)
            childHeight += it.measuredHeight
        }
    }

    /**
     * Drags by hand need a content view, a header and a footer, because the paging code
     * dereferences all three.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null){
            return super.onTouchEvent(event)
        }
        if (contentView == null || headerView == null || footerView == null) {
            return super.onTouchEvent(event)
        }
        // While a page or rebound animation is pending or runs, touches are swallowed so a drag
        // cannot fight the animator.
        if (isInAnimationProcess) {
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: down at y 500 and now at 420 gives 80, so the gesture is PULL_UP; once
                // set, the direction stays fixed until reset.
                currentState = judgeCurrentState(downY - event.y)
                // Positive when the finger moves up; the translate helpers subtract it from
                // translationY.
                dy = lastY - event.y
                lastY = event.y
                // Pulls are ignored at either end of the range, so nothing moves at page 0 going
                // down or at maxPosition going up.
                if (currentState == STATE_PULL_UP && currentPosition < maxPosition) {
                    translationOnPullUp(dy)
                } else if (currentState == STATE_PULL_DOWN && currentPosition > 0) {
                    translationOnPullDown(dy)
                }
            }
            // Only ACTION_UP ends the drag here; a release with no direction set does nothing.
            MotionEvent.ACTION_UP -> doAnimation()
        }
        return true
    }

    /**
     * Each new gesture asks the ancestors not to intercept, so vertical moves reach this view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Jumps straight to any index without dragging; a call during an animation is dropped.
     */
    fun selectPosition(position:Int){
        if (isInAnimationProcess) return
        startAnimation(position = position)
    }

    /**
     * Index of the page now shown; it changes only when a page animation ends.
     */
    fun getPostion():Int{
        return currentPosition
    }
    /**
     * Example with a 120 high header: a pull-down released at translationY 80 rebounds, and one
     * released at 130 pages back. At page 0 the header never moves, so a pull-down always
     * rebounds.
     */
    private fun doAnimation() {
        if (currentState == STATE_NULL) {
            return
        }
        if (abs(headerView!!.translationY) < headerView!!.measuredHeight && currentState == STATE_PULL_DOWN) {
            startReboundAnimation()
        } else if (abs(footerView!!.translationY) < footerView!!.measuredHeight && currentState == STATE_PULL_UP) {
            startReboundAnimation()
        } else {
            startAnimation()
        }
    }

    /**
     * A pull direction decides the animation and the default -1 is then ignored; with no
     * direction, position selects it.
     */
    private fun startAnimation(position:Int = -1) {
        var valueAnimator1: ValueAnimator
        val valueAnimator2: ValueAnimator
        val toPosition:() -> Int
        if (currentState == STATE_PULL_DOWN) {
            // The incoming page starts one full height above and slides down to 0 while the old
            // page and the header slide down by the same height.
            overlayerContentView!!.translationY = -overlayerContentView!!.measuredHeight.toFloat()
            valueAnimator1 = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
            // Example: header at 130 and an overlay 1000 high animate content and header from 130
            // to 1130.
            valueAnimator2 = ValueAnimator.ofFloat(
                headerView!!.translationY,
                headerView!!.translationY + overlayerContentView!!.height
            )
            valueAnimator2.addUpdateListener { valueAnimator ->
                contentView!!.translationY = valueAnimator.animatedValue as Float
                headerView!!.translationY = valueAnimator.animatedValue as Float
            }
            // Lambdas read currentPosition when invoked, and it does not change before
            // onAnimationEnd, so both calls give the same target.
            toPosition = { currentPosition-1 }
        } else if (currentState == STATE_PULL_UP) {
            overlayerContentView!!.translationY = overlayerContentView!!.measuredHeight.toFloat()
            valueAnimator1 = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
            valueAnimator2 = ValueAnimator.ofFloat(
                footerView!!.translationY,
                footerView!!.translationY - overlayerContentView!!.measuredHeight
            )
            valueAnimator2.addUpdateListener { valueAnimator ->
                contentView!!.translationY = valueAnimator.animatedValue as Float
                footerView!!.translationY = valueAnimator.animatedValue as Float
            }
            toPosition = { currentPosition + 1}
        } else {
            // A negative or unchanged position leaves every view as it is and starts nothing.
            if(position < 0 || position == currentPosition){
                return
            }
            // Forward jumps bring the new page in from below, backward ones from above; the header
            // and footer do not move.
            if(position - currentPosition > 0){
                overlayerContentView!!.translationY = overlayerContentView!!.measuredHeight.toFloat()
                valueAnimator1 = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
                valueAnimator2 = ValueAnimator.ofFloat(
                    0f,
                    -contentView!!.measuredHeight.toFloat()
                )
            }else{
                overlayerContentView!!.translationY = -overlayerContentView!!.measuredHeight.toFloat()
                valueAnimator1 = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
                valueAnimator2 = ValueAnimator.ofFloat(
                    0f,
                    contentView!!.measuredHeight.toFloat()
                )
            }
            // Both jump branches attach this one listener, so only the content moves with
            // valueAnimator2.
            valueAnimator2.addUpdateListener { valueAnimator ->
                contentView!!.translationY = valueAnimator.animatedValue as Float
            }
            toPosition = {position}
        }
        valueAnimator1.addUpdateListener { valueAnimator ->
            overlayerContentView!!.translationY = valueAnimator.animatedValue as Float
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(valueAnimator2, valueAnimator1)
        animatorSet.duration = 200
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                overlayerContentView!!.visibility = View.VISIBLE
                isInAnimationProcess = true
            }

            // Translations go back to 0 before the swap, so the new page rests where the old one
            // did and header and footer return off screen.
            override fun onAnimationEnd(animation: Animator?) {
                currentState = STATE_NULL
                isInAnimationProcess = false
                headerView!!.translationY = 0f
                contentView!!.translationY = 0f
                footerView!!.translationY = 0f
                // The overlay becomes the current page and the old page becomes the hidden overlay
                val tmp = overlayerContentView
                overlayerContentView = contentView
                contentView = tmp
                overlayerContentView!!.visibility = View.GONE
                // Invoked before the next assignment, while currentPosition still holds the old
                // value.
                currentPosition = toPosition.invoke()
                Log.e("position", "$currentPosition")
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        // Fired before the animation starts, so the overlay can be bound to the target page during
        // the 50 ms delay.
        onPageChangeListener?.invoke(toPosition.invoke(),overlayerContentView!!)
        // Set at once rather than in onAnimationStart, so touches and nested scrolls are blocked
        // during the delay too.
        isInAnimationProcess = true
        postDelayed({ animatorSet.start() }, 50)
    }

    /**
     * Slides the header or footer back to 0 over 100 ms with no page change; pull-down picks the
     * header, any other state the footer.
     */
    private fun startReboundAnimation() {
        val valueAnimator: ValueAnimator
        if (currentState == STATE_PULL_DOWN) {
            valueAnimator = ValueAnimator.ofFloat(headerView!!.translationY, 0f)
        } else {
            valueAnimator = ValueAnimator.ofFloat(footerView!!.translationY, 0f)
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                isInAnimationProcess = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                currentState = STATE_NULL
                isInAnimationProcess = false
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        valueAnimator.addUpdateListener { valueAnimator ->
            val translationY = valueAnimator.animatedValue as Float
            if (currentState == STATE_PULL_DOWN) {
                headerView!!.translationY = translationY
            } else {
                footerView!!.translationY = translationY
            }
            // Content keeps the same offset as the header or footer, so the two move as one block
            // while it springs back.
            contentView!!.translationY = translationY
        }
        valueAnimator.duration = 100
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
    }

    /**
     * translationY is kept at or below 0. Example: footer at -50 with dy -70 would go to +20, so
     * footer and content are set to 0.
     */
    private fun translationOnPullUp(dy: Float) {
        if (footerView!!.translationY - dy > 0) {
            footerView!!.translationY = 0f
            contentView!!.translationY = 0f
        } else {
            footerView!!.translationY = footerView!!.translationY - dy
            contentView!!.translationY = contentView!!.translationY - dy
        }
    }

    /**
     * translationY is kept at or above 0 with no upper limit. Example: header at 50 with dy -20
     * moves header and content to 70.
     */
    private fun translationOnPullDown(dy: Float) {
        if (headerView!!.translationY - dy < 0) {
            headerView!!.translationY = 0f
            contentView!!.translationY = 0f
        } else {
            headerView!!.translationY = headerView!!.translationY - dy
            contentView!!.translationY = contentView!!.translationY - dy
        }
    }

    /**
     * A direction already decided wins, so reversing mid-gesture never flips it; a positive value
     * means PULL_UP, and zero or negative means PULL_DOWN.
     */
    private fun judgeCurrentState(oretation: Float): Int {
        if (currentState != STATE_NULL) {
            return currentState
        }
        return if (oretation > 0) {
            STATE_PULL_UP
        } else {
            STATE_PULL_DOWN
        }
    }

    /**
     * Runs before the scrolling child scrolls: while the child can still scroll and nothing is
     * pulled out it scrolls itself; past its end the deltas move the header or footer and are
     * marked as consumed.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Consuming the whole delta stops the child from scrolling under a running animation.
        if (isInAnimationProcess) {
            consumed[0] = dx
            consumed[1] = dy
            return
        }
        // On the first page an upward scroll goes to the outer parent first, and if it used any of
        // it this view takes no part in this step.
        if(currentPosition == 0 && dy > 0){
            if(dispatchNestedPreScroll(dx,dy,consumed,null,type)){
                return
            }
        }
        // Flings and other non-touch scrolls never move the header or footer.
        if (type == ViewCompat.TYPE_TOUCH) {
            val canScrollVertical = target.canScrollVertically(dy)
            // Direction is chosen only when the child is at its end; dy > 0 means the child is at
            // its bottom and the pull is up.
            if (currentState == STATE_NULL && !canScrollVertical) {
                currentState = judgeCurrentState(dy.toFloat())
            }
            val needMove1 = canScrollVertical && footerView!!.translationY == 0f && headerView!!.translationY == 0f
            if (needMove1) {
                return
            }
            // Only the y delta is ever marked consumed; x always passes through untouched.
            when (currentState) {
                // Moving the finger down reveals the header only past page 0; moving back up hides
                // it again, and once it is hidden the state clears so the next event can choose
                // again.
                STATE_PULL_DOWN -> if (dy < 0) {
                    if (currentPosition > 0) {
                        translationOnPullDown(dy.toFloat())
                        consumed[1] = dy
                    }
                } else {
                    if (headerView!!.translationY > 0) {
                        translationOnPullDown(dy.toFloat())
                        consumed[1] = dy
                    }else{
                        currentState = STATE_NULL
                    }
                }
                // Moving the finger down while the footer shows pushes it back and clears the
                // state once it is hidden.
                STATE_PULL_UP -> if(dy < 0) {
                    if(footerView!!.translationY < 0) {
                        translationOnPullUp(dy.toFloat())
                        consumed[1] = dy
                    }else{
                        currentState = STATE_NULL
                    }
                }else if ( currentPosition < maxPosition) {
                    // Moving the finger up reveals the footer only below maxPosition; on the last
                    // page the child's leftover scroll goes outward in onNestedScroll.
                    translationOnPullUp(dy.toFloat())
                    consumed[1] = dy
                }
            }
        }
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedChildHelper.isNestedScrollingEnabled
    }

    /**
     * After ending its own outward nested scroll, a touch scroll that left a pull direction set is
     * released like ACTION_UP.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        nestedParent.onStopNestedScroll(target, type)
        stopNestedScroll(type)
        if (currentState != STATE_NULL && type == ViewCompat.TYPE_TOUCH && !isInAnimationProcess) {
            doAnimation()
        }
    }

    /**
     * Any vertical nested scroll is accepted, whatever the child.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    /**
     * Starts a matching nested scroll as a child, so leftover deltas can later be passed to an
     * outer parent.
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedParent.onNestedScrollAccepted(child, target, axes, type)
        val result = startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
        Log.e(TAG, "result:$result")
    }

    /**
     * Leftover scroll goes outward only at the edges: for touch, on the last page pulling up or
     * the first page pulling down; for flings, whenever the first page is shown.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if(type == ViewCompat.TYPE_TOUCH){
            if (currentPosition == maxPosition && currentState == STATE_PULL_UP) {
                dispatchNestedScroll(
                    0, 0,
                    0, dyUnconsumed, null, type
                )
            }
            if(currentPosition <= 0 && currentState == STATE_PULL_DOWN){
                dispatchNestedScroll(
                    0, 0,
                    0, dyUnconsumed, null, type
                )
            }
        }else{
            if (currentPosition <= 0) {
                dispatchNestedScroll(
                    0, 0,
                    0, dyUnconsumed, null, type
                )
            }
        }
    }

    /**
     * These child-side overrides delegate to nestedChildHelper, which tracks the outer parent
     * started in onNestedScrollAccepted.
     */
    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return nestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return nestedChildHelper.startNestedScroll(axes, type)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun stopNestedScroll(type: Int) {
        nestedChildHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return nestedChildHelper.hasNestedScrollingParent(type)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedChildHelper.isNestedScrollingEnabled = enabled
    }

    /**
     * Arbitrary distinct codes compared only with each other; STATE_NULL means no drag direction
     * has been chosen.
     */
    companion object {
        const val STATE_PULL_DOWN = 18
        const val STATE_PULL_UP = 19
        const val STATE_NULL = 20
    }
}

/*
 * Waits for layout, then creates a LifeComponentManager for the view. It sets the refresh layout's
 * height to the scroll view's height less a 40 dp bar, and puts the intercept point one bar height
 * above the list's top.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.dorronor.common.model.LifeComponent
import com.dorronor.common.utils.LifeComponentManager
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.mall.widget.dp2px
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** On the first layout builds the home life list (LifeComponentManager), the list filling the page under the sticky tabs. */
class LifeGlobalLayoutListener(private val view: View,
                               private val nestedScrollView: SuperNestedScrollView,
                               private val srlMain: SmartRefreshLayout,
                               private val parent: ViewGroup,
                               private val data: LifeComponent
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that later layout passes don't create another manager or resize again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        LifeComponentManager(parent.context, view, nestedScrollView, data)
        val bar = dp2px(40, parent.context).toInt()
        // For example, with an 1800 px scroll view and a 120 px bar (40 dp at density 3), the list
        // becomes 1680 px tall.
        srlMain.layoutParams = srlMain.layoutParams.apply { height = nestedScrollView.measuredHeight - bar }
        nestedScrollView.setInterceptHeight(view.top + srlMain.top - bar)
    }
}

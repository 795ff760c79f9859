/*
 * Waits for layout, then builds a NewsCategory over the indicator, the list and the refresh
 * layout. If the parent's grandparent is a SuperNestedScrollView, the refresh layout is sized to
 * that view's height less 44 dp. The module's top offset then becomes both the view's intercept
 * height and NewsCategory's scroll anchor. Otherwise only the NewsCategory is made.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.NewsCategory
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.mall.widget.dp2px
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator

/** On the first layout builds the home news tabs and list (NewsCategory), the list filling the page under its tabs. */
class NewsGlobalLayoutListener(private val view: View,
                               private val parent: ViewGroup,
                               private val indicator: MagicIndicator,
                               private val rvNews: RecyclerView,
                               private val srlMain: SmartRefreshLayout,
                               private val data: NewsComponent
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that later layout passes don't build another NewsCategory.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val h = view.top
        val news = NewsCategory(parent.context, indicator, rvNews, srlMain, data)
        (parent.parent?.parent as? SuperNestedScrollView)?.let {
            srlMain.layoutParams = srlMain.layoutParams.apply { height = it.measuredHeight - dp2px(44, parent.context).toInt() }
            it.setInterceptHeight(h)
            news.setNestedScrollView(it, h)
        }
    }
}

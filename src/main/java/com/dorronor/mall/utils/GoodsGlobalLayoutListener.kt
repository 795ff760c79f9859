/*
 * Registered on a view's tree observer, this waits for layout so that the goods module's top
 * offset is known. It then builds a GoodsCategory from that offset, the goods list, the refresh
 * layout and the module's button, style and colour settings. When the parent's grandparent is a
 * SuperNestedScrollView, the same offset also becomes that view's intercept height.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** On the first layout builds the home goods list (GoodsCategory) and pins its bar at the module's top. */
class GoodsGlobalLayoutListener(private val view: View,
                                private val parent: ViewGroup,
                                private val anchor: View,
                                private val goodsBean: GoodsBean?,
                                private val data: HpGoodsBean,
                                private val rvGoods: RecyclerView,
                                private val srlMain: SmartRefreshLayout
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes the setup run once; otherwise every later layout pass would
        // build another GoodsCategory.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val h = view.top
        val category = GoodsCategory(parent.context, view, anchor, h, goodsBean = goodsBean).apply {
            // Null button, style or colour values become empty strings before they reach
            // GoodsCategory.
            setRecyclerView(data.button ?: "", "one", data.newX?.style ?: "", data.newX?.color ?: "", rvGoods)
            setRefreshLayout(srlMain)
        }
        (parent.parent?.parent as? SuperNestedScrollView)?.let {
            it.setInterceptHeight(h)
            category.setNestedScrollView(it)
        }
    }
}

/*
 * Builds the shop-list header controller once the header view has been laid out, because it needs
 * view.top as the scroll offset. It removes itself on the first callback, uses MallShopCategory
 * when data.from is "all" and WaiMaiShopCategory otherwise, and hands each one the list and
 * refresh layout. When parent's grandparent's parent is a SuperNestedScrollView, it sizes the
 * refresh layout to that view's measured height minus 44dp and sets the intercept height to the
 * header's top.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.model.HomeShopItems
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ShopLayoutListener(private val view: View,
                         private val data: HpShopBean,
                         private val parent: ViewGroup,
                         private val anchor: View,
                         private val mallData: ShopListBean?,
                         private val rvShops: RecyclerView,
                         private val srlMain: SmartRefreshLayout,
                         private val waimaiData: HomeShopItems?
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so later layout passes do not build another controller with duplicate
        // listeners.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The header's top inside its parent, used both as the scroll target and as the intercept
        // height; a header at 600px gives scrollHeight 600.
        val h = view.top
        if (data.from == "all") {
            // cateId keeps its null default, so no category is preselected.
            val category = MallShopCategory(parent.context, view, anchor, h, mallList = mallData).apply {
                setRecyclerView(rvShops)
                setRefreshLayout(srlMain)
            }
            if (parent.parent.parent is SuperNestedScrollView) {
                val nestedScrollView = parent.parent.parent as SuperNestedScrollView
                with(srlMain.layoutParams) {
                    height = nestedScrollView.measuredHeight - dp2px(44, parent.context).toInt()
                    // Assigning layoutParams back makes the new height take effect.
                    srlMain.layoutParams = this
                    nestedScrollView.setInterceptHeight(h)
                }
                category.setNestedScrollView(nestedScrollView)
            }
        } else {
            // Also passes data.from and waimaiData, and setRecyclerView additionally receives
            // data.youhui.
            val category = WaiMaiShopCategory(parent.context, view, anchor, data.from, h, waimaiData).apply {
                setRecyclerView(data.youhui, rvShops)
                setRefreshLayout(srlMain)

            }
            if (parent.parent.parent is SuperNestedScrollView) {
                val nestedScrollView = parent.parent.parent as SuperNestedScrollView
                with(srlMain.layoutParams) {
                    height = nestedScrollView.measuredHeight - dp2px(44, parent.context).toInt()
                    nestedScrollView.setInterceptHeight(h)
                }
                category.setNestedScrollView(nestedScrollView)
            }
        }
    }
}

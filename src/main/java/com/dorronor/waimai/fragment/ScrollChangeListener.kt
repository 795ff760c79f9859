/*
 * Reports the category at the top of a product list as it is scrolled. On each scroll event it
 * reads the first visible position from a LinearLayoutManager, asks the MarketProductAdapter for
 * that row's type and data, and calls onCateChangeListener only when the category id differs from
 * the last one sent. Events during a smooth scroll are ignored, so jumps started in code do not
 * echo back as category changes.
 */
package com.dorronor.waimai.fragment

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.adapter.MarketProductAdapter

class ScrollChangeListener : RecyclerView.OnScrollListener() {
    var onCateChangeListener: ((cate_id: String) -> Unit)? = null
    private val TAG = javaClass.canonicalName
    /**
     * Last category id sent to the callback; a row whose id equals it triggers nothing.
     */
    private var preCateId = ""
    /**
     * Last first-visible position handled, starting at -1 so the first valid position is always
     * processed; repeats are skipped so scrolling within one row does not re-read the adapter.
     */
    private var prePosition: Int = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        Log.e(TAG,"isSmoothScrolling:${layoutManager?.isSmoothScrolling}")
        if (layoutManager?.isSmoothScrolling == true) {
            //自动跳转，需要关闭当前的监听事件
            return
        }
        // Null when the manager is not a LinearLayoutManager, and negative when nothing is laid
        // out; both cases are skipped below.
        val firstVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition != null && firstVisibleItemPosition >= 0 && prePosition != firstVisibleItemPosition) {
            prePosition = firstVisibleItemPosition
            val adapter = (recyclerView.adapter as? MarketProductAdapter)
            adapter?.let {
                val itemViewType = it.getItemViewType(firstVisibleItemPosition)
                // Product rows carry cat_id directly, category header rows carry a cateNodeInfo;
                // other types leave the category unchanged.
                if (itemViewType == MarketProductAdapter.VIEW_TYPE_PRODUCT) {
                    val trueItemData = it.getTrueItemData(firstVisibleItemPosition)
                    // A null cat_id leaves both the callback and preCateId untouched.
                    if (trueItemData.cat_id != null && trueItemData.cat_id != preCateId) {
                        onCateChangeListener?.invoke(trueItemData.cat_id)
                        preCateId = trueItemData.cat_id
                    }
                } else if (itemViewType == MarketProductAdapter.VIEW_TYPE_CATE_NODE) {
                    val cateNodeInfo = it.getTrueItemData(firstVisibleItemPosition).cateNodeInfo
                    if (cateNodeInfo != null && cateNodeInfo.cate_id != preCateId) {
                        onCateChangeListener?.invoke(cateNodeInfo.cate_id)
                        preCateId = cateNodeInfo.cate_id
                    }
                }
            }
        }
    }
}

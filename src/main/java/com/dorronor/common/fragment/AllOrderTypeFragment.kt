/*
 * Hosts three order-list child fragments stacked in one container and shows one at a time,
 * switched from a dropdown popup opened by tapping the title. Each child fragment is tagged with
 * the same string that labels its popup item. The popup is built lazily on the first title tap,
 * and building it also sets orderTypes and the adapter. An item click therefore writes the label
 * into the title and then shows only the fragment with that tag. The title's arrow icon points up
 * while the popup is open and is set back down by the popup's dismiss listener.
 */
package com.dorronor.common.fragment

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.OrderTypeListAdapter
import com.dorronor.common.listener.BaseListener
import com.dorronor.mall.fragment.AllOrderFragment
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.WaiMai_OrderFragment
import com.dorronor.waimai.utils.ScreenUtils

class AllOrderTypeFragment : Fragment() {
    private lateinit var orderTypeListAdapter: OrderTypeListAdapter
    /**
     * The first access happens on a title tap, and it also fills orderTypes and
     * orderTypeListAdapter, so those lateinit fields stay unset until then.
     */
    private val popupWindow by lazy {
        initPopupWindow()
    }
    /**
     * These strings are both the popup labels and the child fragment tags, and switchFragment
     * relies on them being equal.
     */
    private lateinit var orderTypes: List<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_all_order_type, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // After a recreation the child fragments come back from the saved state, shown or hidden
        // as they were, so they are added only on the first creation.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().apply {
            // The first fragment stays visible as the default, which matches the title text set
            // below.
            add(R.id.fl_container, WaiMai_OrderFragment(), getString(R.string.外卖订单))
            val mallOrders = AllOrderFragment.newInstance(true)
            val runOrders = Run_OrderFragment()
            add(R.id.fl_container, mallOrders, getString(R.string.商城订单))
            add(R.id.fl_container, runOrders, getString(R.string.跑腿订单))
            hide(mallOrders)
            hide(runOrders)
            // Committing synchronously means the tagged fragments exist before any later
            // findFragmentByTag lookup.
            commitNow()
        }

        requireView().findViewById<TextView>(R.id.tvTitle).setOnClickListener {
            setTitleDrawable(R.drawable.icon_arrow_top)
            // The x offset is in pixels and shifts the popup 50 px left of the title's left edge.
            popupWindow.showAsDropDown(it, -50, 0)
        }
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.外卖订单)
        ScreenUtils.setImmersive(context, requireView().findViewById<FrameLayout>(R.id.fl_title))
    }

    private fun initPopupWindow(): PopupWindow {
        // With a null root, the XML layout params of the root are ignored, and the popup sizes the
        // view by WRAP_CONTENT instead.
        val view = LayoutInflater.from(context!!).inflate(R.layout.mall_popup_item_layout, null)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        orderTypeListAdapter = OrderTypeListAdapter(context!!).apply {
            setOnItemClickListener(object : BaseListener<String> {
                // This can only run after the lazy popup is built, so referencing popupWindow here
                // does not re-enter its initializer.
                override fun onItemClick(position: Int, item: String) {
                    requireView().findViewById<TextView>(R.id.tvTitle).text = item
                    switchFragment(item)
                    popupWindow.dismiss()
                }
            })
        }

        orderTypes = arrayListOf(
                getString(R.string.外卖订单),
                getString(R.string.商城订单),
                getString(R.string.跑腿订单)
        )
        rvList.layoutManager = LinearLayoutManager(context!!)
        rvList.adapter = orderTypeListAdapter
        orderTypeListAdapter.addData(orderTypes)

        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // A transparent background is set because on older Android versions a PopupWindow
        // dismisses on outside touches only when it has a background.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // This runs for every kind of dismissal (item click, outside touch, back), so the arrow
        // always returns to pointing down.
        popupWindow.setOnDismissListener {
            setTitleDrawable(R.drawable.icon_arrow_down)
        }
        return popupWindow
    }

    private fun setTitleDrawable(@DrawableRes drawable: Int) {
        val context = context!!
        val arrow = context.getDrawable(drawable)!!
        // setCompoundDrawables uses the drawable's bounds as given, so they are set here to 12 by
        // 6 dp converted to pixels.
        arrow.bounds = Rect(0, 0, dp2px(12, context).toInt(), dp2px(6, context).toInt())
        requireView().findViewById<TextView>(R.id.tvTitle).setCompoundDrawables(null, null, arrow, null)
    }

    /**
     * Shows the fragment tagged typeString and hides the others in one transaction. An unmatched
     * string hides all three, and a tag with no fragment is skipped.
     */
    private fun switchFragment(typeString: String) {
        childFragmentManager.beginTransaction().run {
            orderTypes.forEach {
                if (typeString == it) {
                    childFragmentManager.findFragmentByTag(it)?.let { f ->
                        show(f)
                    }
                } else {
                    childFragmentManager.findFragmentByTag(it)?.let { f ->
                        hide(f)
                    }
                }
            }
            commitNow()
        }
    }
}

package com.dorronor.waimai.fragment

import com.dorronor.common.fragment.CommonOrderListFragment

/** The takeaway orders: the order list of client/waimai/order/items, without the tab title. */
class WaiMai_OrderFragment : CommonOrderListFragment() {
    /**
     * Replaces the base list's request path. showTitle false hides its title.
     */
    override val listPath = "client/waimai/order/items"
    override val showTitle = false
}

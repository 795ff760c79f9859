package com.dorronor.waimai.fragment

import androidx.fragment.app.Fragment

/** The takeaway home. */
class WaiMai_HomeFragment : Fragment() {

    /**
     * Poster and receiver match on this exact string.
     */
    companion object {
        /** EventBus MessageEvent: the cart count changed. */
        const val REFRESH_SHOPITEM = "WaiMai_HomeFragment.REFRESH_SHOPITEM"
    }
}

package com.dorronor.mall.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/** One tab of the mall orders: the orders of a status (0..5, as R.array.mall_order). */
class QianggouListFragment : Fragment() {

    companion object {
        /** standalone: not shown inside the all-order-types screen. */
        fun newInstance(status: Int, standalone: Boolean): QianggouListFragment = QianggouListFragment().apply {
            arguments = Bundle().apply {
                putInt("status", status)
                putBoolean("standalone", standalone)
            }
        }
    }
}

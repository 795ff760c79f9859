package com.dorronor.common.fragment

import androidx.fragment.app.Fragment

/** The orders tab (needs login): takeaway, mall, dine-in and errand orders in one list. */
class CommonOrderListFragment : Fragment()

package com.dorronor.waimai.fragment

import androidx.fragment.app.Fragment

/** The takeaway orders. */
class WaiMai_OrderFragment : Fragment()

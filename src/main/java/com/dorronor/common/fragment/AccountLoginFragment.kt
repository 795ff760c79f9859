package com.dorronor.common.fragment

import androidx.fragment.app.Fragment

/** Password login (login navigation graph). */
class AccountLoginFragment : Fragment()

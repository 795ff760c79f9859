package com.dorronor.common.fragment

import androidx.fragment.app.Fragment

/** SMS-code login (login navigation graph). */
class ValidateCodeLoginFragment : Fragment()

package com.dorronor.common.fragment

import androidx.fragment.app.Fragment

/** Forgotten / changed password (login navigation graph). */
class RetrieveOrForgetPasswordFragment : Fragment()

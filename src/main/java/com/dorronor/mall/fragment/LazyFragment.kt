/*
 * Base fragment that inflates getLayoutRes() and calls initViews() once the view exists. It calls
 * lazyLoads() only on the first onResume. loaded lives on the fragment instance, not on its view,
 * so a recreated view runs initViews() again but gets no second lazyLoads().
 */
package com.dorronor.mall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment that shows getLayoutRes(), runs initViews() when its view exists and lazyLoads() when first shown. */
abstract class LazyFragment : Fragment() {
    private var loaded = false

    abstract fun getLayoutRes(): Int

    abstract fun initViews()

    abstract fun lazyLoads()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoads()
        }
    }
}

/*
 * Shows a tabbed order screen: a ViewPager of six QianggouListFragment pages, linked to a
 * SlidingTabLayout that takes its titles from the mall_order string array. newInstance saves a
 * flag in the arguments, onCreate reads it back, and the fragments getter passes that flag,
 * negated, to every page. initView runs from onActivityCreated, after onCreateView has inflated
 * the layout that requireView needs.
 */
package com.dorronor.mall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.dorronor.mall.adapter.FragmentAdapter
import com.dorronor.waimai.R

class AllOrderFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(isAllTypeOrder: Boolean = true) = AllOrderFragment().apply {
            arguments = Bundle().apply {
                putBoolean("allTypeOrder", isAllTypeOrder)
            }
        }
    }

    private var isAllTypeOrder: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only runs when arguments exist; a bundle without the key yields false.
            isAllTypeOrder = it.getBoolean("allTypeOrder")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        var mAdapter = FragmentAdapter(childFragmentManager, fragments)
        var mViewPager = requireView().findViewById<ViewPager>(R.id.vpPages)
        mViewPager.adapter = mAdapter
        // The limit equals the page count (six), so pages are kept in memory after being scrolled
        // away.
        requireView().findViewById<ViewPager>(R.id.vpPages).offscreenPageLimit = mAdapter.count
        requireView().findViewById<SlidingTabLayout>(R.id.stlTabs).setViewPager(
                requireView().findViewById<ViewPager>(R.id.vpPages),resources.getStringArray(R.array.mall_order))
    }
    /**
     * The getter builds a new list on each access, with tab positions 0 to 5 as the first
     * argument.
     */
    private val fragments: ArrayList<Fragment>
        get() {
            var fragmentArrayList: ArrayList<Fragment> = ArrayList()
            fragmentArrayList.add( QianggouListFragment.newInstance(0,!isAllTypeOrder))
            fragmentArrayList.add( QianggouListFragment.newInstance(1,!isAllTypeOrder))
            fragmentArrayList.add( QianggouListFragment.newInstance(2,!isAllTypeOrder))
            fragmentArrayList.add( QianggouListFragment.newInstance(3,!isAllTypeOrder))
            fragmentArrayList.add( QianggouListFragment.newInstance(4,!isAllTypeOrder))
            fragmentArrayList.add( QianggouListFragment.newInstance(5,!isAllTypeOrder))
            return fragmentArrayList
        }
}

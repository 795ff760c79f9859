/*
 * Supplies a fixed list of fragments and their matching titles to a ViewPager, hiding and showing
 * fragments rather than letting the state adapter remove them. getCount reads titles while getItem
 * reads fragments, so both lists must have the same length and order.
 */
package com.dorronor.mall.adapter

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

class ShopHomePagerAdapter(private val fm: FragmentManager, private val titles: ArrayList<String>,private val fragments:ArrayList<androidx.fragment.app.Fragment>) : FragmentStatePagerAdapter(fm){


    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }

    /**
     * Does not call super, so the fragment stays attached to fm and is only hidden;
     * instantiateItem shows it again when the page returns.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val fragment = fragments[position]
        fm.beginTransaction().hide(fragment).commit()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as androidx.fragment.app.Fragment
        fm.beginTransaction().show(fragment).commit()
        return fragment
    }


}

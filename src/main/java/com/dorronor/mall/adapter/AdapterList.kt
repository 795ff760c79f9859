package com.dorronor.mall.adapter

import androidx.recyclerview.widget.RecyclerView

/** The items of an adapter: adding through it refreshes the adapter. */
class AdapterList<T>(private val adapter: RecyclerView.Adapter<*>) : ArrayList<T>() {
    /**
     * Only addAll refreshes the adapter. Plain add, remove or clear do not notify.
     */
    override fun addAll(elements: Collection<T>): Boolean = super.addAll(elements).also { adapter.notifyDataSetChanged() }

    fun clearAndAdd(elements: Collection<T>) {
        // clear does not notify, but the following addAll does, so even an empty list refreshes
        // once.
        clear()
        addAll(elements)
    }
}

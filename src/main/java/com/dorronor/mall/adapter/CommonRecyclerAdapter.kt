/*
 * Base adapter that inflates one fixed layout for every row and leaves binding and click handling
 * to subclasses through onBindData and onItemClicked.
 */
package com.dorronor.mall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class CommonRecyclerAdapter<T>(@LayoutRes val layoutRes: Int) : RecyclerView.Adapter<CommonRecyclerAdapter.CommonHolder>() {
    /**
     * Backing list tied to this adapter; getItemCount and binding both read from it.
     */
    val data: AdapterList<T> = AdapterList(this)

    abstract fun onItemClicked(itemView: View, position: Int, item: T)

    abstract fun onBindData(holder: CommonHolder, item: T)

    class CommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return CommonHolder(view)
    }

    override fun onBindViewHolder(holder: CommonHolder, position: Int) {
        onBindData(holder, data[position])
        holder.itemView.setOnClickListener {
            // The item is read again from data at tap time, using the position captured when the
            // row was bound.
            onItemClicked(holder.itemView, position, data[position])
        }
    }

    override fun getItemCount(): Int = data.size


}

/*
 * Binds MineFunctionBean.Functions entries to rows from rv_item_mine_function, loading each photo
 * with Glide and showing its title and intro. A tap on a row checks Auth at the moment of the
 * click and picks a phone call, a route link or the login screen.
 */
package com.dorronor.waimai.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MineFunctionBean

class RvNewMineFunctionAdapter(val context: Context, val data: List<MineFunctionBean.Functions>):RecyclerView.Adapter<RvNewMineFunctionAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_mine_function, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).asBitmap().load(data[position].photo).into(holder.ivIcon)
        holder.tvTitle.text = data[position].title
        holder.tvSubTitle.text = data[position].intro
        holder.rlItem.setOnClickListener {
            // The order decides the result: a logged-in user with a non-null phone gets
            // Utils.platformPhone and the link is ignored, a logged-in user without a phone is
            // routed to link, and anyone not logged in gets the login intent whatever phone or
            // link hold.
            if (Auth.hasLogin() && data[position].phone != null) {
                Utils.platformPhone(context, data[position].phone)
            } else if (Auth.hasLogin()) {
                JHRoute.route(data[position].link)
            } else {
                context.startActivity(Utils.getLoginIntent(context))
            }
        }

    }

    /**
     * Row views are looked up once per inflated layout, so rebinding a recycled holder reuses
     * them.
     */
    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val rlItem: RelativeLayout = view.findViewById(R.id.rlItem)
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvTitle: TextView = view.findViewById(com.shayu.waimai.R.id.tvTitle)
        val tvSubTitle: TextView = view.findViewById(R.id.tvSubTitle)
    }


}

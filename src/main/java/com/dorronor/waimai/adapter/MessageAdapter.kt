/*
 * Fills each message row from a MessageBean: title and content text, an unread dot, and a send
 * time formatted as yyyy-MM-dd HH:mm. Row clicks go to the shared listener with the row's position
 * and bean. Every field is set on each bind, so recycled rows carry nothing over.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.MessageBean
import com.shayu.waimai.R
import java.util.Date

class MessageAdapter(context: Context) : BaseRvAdapter<MessageBean>(context) {

    override fun getLayoutResourceId(viewType: Int): Int {
        return com.dorronor.waimai.R.layout.list_item_message_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        tvTitle.text = item.title
        val tvMessage = holder.getView<TextView>(R.id.tvMessage)
        tvMessage.text = item.content
        val vPoint = holder.getView<View>(com.dorronor.waimai.R.id.vPoint)
        // Only the exact string "1" hides the dot; null, empty or any other value shows the
        // message as unread.
        vPoint.visibility = if ("1" == item.is_read) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
        // dateline is taken as whole seconds and is used only when it is present and all digits;
        // 60 becomes 60000 ms for Date. Otherwise the time is left blank.
        val dateline = item.dateline.run { if (!isNullOrEmpty() && TextUtils.isDigitsOnly(this)) this else null }
        if (dateline != null) {
            holder.getView<TextView>(R.id.tvTime).text = Utils.formatTime(Date(dateline.toLong() * 1000), "yyyy-MM-dd HH:mm")
        } else {
            // Cleared explicitly so a recycled row does not keep the previous message's time.
            holder.getView<TextView>(R.id.tvTime).text = ""
        }
    }
}

/*
 * Shows bargain orders as rows with shop info, goods info, a highlighted bargain tip and action
 * buttons, or a single empty-state row when there is no data. onBindViewHolder fills each row
 * through setShopInfo, setGoodsInfo and setButton in turn, and setButton builds its buttons
 * through buildButton using the lazily loaded buttonConfig. Shop and button taps go out through
 * onActionClickListener, while row taps use the base adapter's listener.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.getButtonConfigs
import com.dorronor.mall.model.BargainItemBean
import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import java.util.LinkedHashMap

class BargainListAdapter(context: Context) : BaseRvAdapter<BargainItemBean>(context) {
    /**
     * Receives the action key, either "goShop" or a configured buttonKey, and the tapped item.
     */
    var onActionClickListener: ((String, BargainItemBean) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // With no data getItemCount reports one row, so position 0 becomes the empty-state type
        // 19; any other case is the item type 18.
        return if (position <= 0 && data.isEmpty()) {
            19
        } else 18
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return if (viewType == 18) {
            R.layout.mall_list_item_bargain_layout
        } else
            R.layout.item_order_empty
    }

    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            1
        } else super.getItemCount()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The empty row binds nothing; reading data here would fail on an empty list.
        if (getItemViewType(position) == 19) {
            return
        }
        val item = data[position]
        setShopInfo(holder, item)
        setGoodsInfo(holder, item)
        setButton(holder, item)

        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    private fun setButton(holder: BaseViewHolder, item: BargainItemBean) {
        val llBottomContainer = holder.getView<LinearLayout>(R.id.ll_bottom_container)
        // Rows are recycled, so old buttons must go before new ones are added, or they would pile
        // up.
        llBottomContainer.removeAllViews()
        val button = item.button
        val keys = button.keys
        //key value 的集合
        val linkedHashMap = LinkedHashMap<String, String>()
        // Only keys whose value is exactly "1" count as enabled; e.g. {a=1, b=0} keeps just a.
        keys.forEach { key ->
            val value = button[key]
            if ("1" == value) {
                linkedHashMap[key] = value
            }
        }
        if (linkedHashMap.isEmpty()) {
            return
        }

        // Button order follows buttonConfig's iteration order, not item.button; enabled keys with
        // no config get no button.
        val configMap = buttonConfig.filter {
            linkedHashMap[it.key] != null
        }
        // Used only for its side effect: each config entry adds one button and the predicate
        // returns false.
        configMap.filter {
            llBottomContainer.addView(buildButton(llBottomContainer, it.value, item))
            false
        }
        // The last button loses its end margin so the row ends flush with the container edge; with
        // no configured key among the enabled ones there is no button.
        val childAt = llBottomContainer.getChildAt(llBottomContainer.childCount - 1) ?: return
        val layoutParams = childAt.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = 0
        childAt.layoutParams = layoutParams
    }

    private fun buildButton(
        parent: LinearLayout,
        config: ButtonConfigBean,
        item: BargainItemBean
    ): View {
        val button = inflater.inflate(
            R.layout.mall_item_order_button,
            parent, false
        ) as CountdownTextView
        button.cancelTime()
        // Only the pay button counts down; every other key shows its fixed label.
        if (config.buttonKey != "pay") {
            button.setText(config.textRes)
        } else {
            // pay_end_time is seconds remaining; e.g. 90 with a current time of 1,000,000 ms gives
            // endPayTime 1,090,000 ms. It is fixed at the first bind, so a later bind counts on
            // from it.
            //此处的payDeadline表示的是还剩余的有效的支付秒数
            //此处的endPayTime表示的是支付结束时间点，ms值
            if (item.endPayTime == 0L) {
                item.endPayTime = item.pay_end_time.toLongValue() * 1000 + System.currentTimeMillis()
            }
            button.setDeadline(item.endPayTime)
        }
        button.setText(config.textRes)
        button.setTextColor(ContextCompat.getColor(button.context, config.colorRes))
        button.setBackgroundResource(config.backgroundRes)
        button.setOnClickListener {
            actionListener?.onAction(item, config.buttonKey)
        }
        val layoutParams = button.layoutParams as LinearLayout.LayoutParams
        // Every button gets an 8dp end margin; setButton then clears it on the last one.
        layoutParams.marginEnd = 8.dp2px(button.context).toInt()
        // A tap reports the config's buttonKey with the item to onActionClickListener.
        button.setOnClickListener {
            onActionClickListener?.invoke(config.buttonKey, item)
        }
        return button
    }

    private fun setGoodsInfo(holder: BaseViewHolder, item: BargainItemBean) {
        //商品信息
        Utils.LoadStrPicture(context, item.product_photo, holder.getView(R.id.iv_goods_pic))
        holder.getView<TextView>(R.id.tv_goods_desc).text = item.product_name
        // Category reads stock_name, a slash, then one label when type is "1" and the other label
        // for any other type.
        holder.getView<TextView>(R.id.tv_goods_category).text = StringBuilder().apply {
            append(item.stock_name).append("/")
            if ("1" == item.type) {
                append(context.getString(R.string.mall_实物))
            } else {
                append(context.getString(R.string.mall_代金券))
            }
        }.toString()
        holder.getView<TextView>(R.id.tv_order_status).text = item.status_label
        holder.getView<TextView>(R.id.tv_goods_count).text = "x" + item.number
        holder.getView<TextView>(R.id.tv_goods_price).text = getPriceStr(item.need_pay)
        val tvBargainTip = holder.getView<TextView>(R.id.tv_bargain_tip)
        //砍价金额的高亮处理
        val spannable = SpannableStringBuilder()

        // The tip string embeds cut_number and heji; the last occurrence of heji is coloured, so
        // an earlier identical number in the text stays plain.
        val tipStr =
            tvBargainTip.context.getString(R.string.mall_砍价format, item.cut_number, item.heji)
        val endIndex = tipStr.lastIndexOf(item.heji)
        spannable.append(tipStr)
        // No colour when heji is not found (-1) or sits at index 0.
        if (endIndex > 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        tvBargainTip.context,
                        R.color.mall_color_F54343
                    )
                ),
                endIndex,
                endIndex + item.heji.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The second clause is added only when endtime and yu_number both parse to a positive
        // number.
        if (item.endtime.toIntValue() > 0 && item.yu_number.toIntValue() > 0) {
            spannable.append(",")
                .append(
                    tvBargainTip.context.getString(
                        R.string.mall_砍价format2,
                        item.yu_number
                    )
                )
        }
        tvBargainTip.text = spannable
        // The pay-price group shows only for items whose order_id parses above zero.
        if (item.order_id.toIntValue() > 0) {
            holder.getView<Group>(R.id.groupPayPrice).visibility = View.VISIBLE

        } else {
            holder.getView<Group>(R.id.groupPayPrice).visibility = View.GONE
        }

    }

    private fun getPriceStr(priceValue: String): SpannableStringBuilder {
        // Parses the price to a double, formats it, sets only the first character to 14dp (the
        // true flag means dip units), then appends the fixed suffix string.
        val needPay = NumberFormatUtils.getInstance().format(Utils.parseDouble(priceValue))
        val spannableStringBuilder = SpannableStringBuilder(needPay)
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(14, true),
            0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(context.getString(R.string.mall_砍成价k))
        return spannableStringBuilder
    }


    private fun setShopInfo(holder: BaseViewHolder, item: BargainItemBean) {
        Utils.LoadCircslPicture(context, item.shop_logo, holder.getView(R.id.iv_shop_logo))
        holder.getView<TextView>(R.id.tv_shop_name).text = item.shop_title
        // Tapping the shop tag sends the "goShop" key rather than using the row click.
        holder.getView<View>(R.id.v_shop_tag).setOnClickListener {
            onActionClickListener?.invoke("goShop", item)
        }
    }

    /**
     * Loaded once, on the first setButton call that gets past the enabled-key check, and shared by
     * all rows.
     */
    private val buttonConfig: Map<String, ButtonConfigBean> by lazy {
        getButtonConfigs()
    }
}

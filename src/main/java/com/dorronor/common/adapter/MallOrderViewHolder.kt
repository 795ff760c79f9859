/*
 * Binds one mall order row: shop header, product details with price and payment labels, and a row
 * of action buttons built from button configs. bindData is the entry point and calls setShopInfo,
 * setGoodsInfo and setButton in turn, then wires the row-level clicks. Every click, whether on the
 * row, the background view, the shop tag or a button, is passed to the inherited
 * onActionClickListener as an action key plus the bound item. Because holders are recycled,
 * setButton clears and rebuilds the button container on each bind. The pay button keeps its
 * countdown deadline on the item itself, so rebinding the same item does not restart the timer.
 */
package com.dorronor.common.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.getButtonConfigs
import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R

/**
 * 订单列表
 */
class MallOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {

    /**
     * Loaded lazily on the first setButton call and then reused for every later bind of this
     * holder. The button order comes from this map's iteration order, not from the item's own
     * button map.
     */
    private val buttonConfig by lazy {
        getButtonConfigs()
    }

    override fun bindData(itemBean: CommonOrderItemBean) {
        setShopInfo(itemBean)
        setGoodsInfo(itemBean)
        setButton(itemBean)
        // The whole row and the v_bg view send different action keys for the same item, so the
        // listener can tell the two taps apart.
        itemView.setOnClickListener {
            onActionClickListener?.invoke("mall_Detail", itemBean)
        }
        getView<View>(R.id.v_bg).setOnClickListener {
            onActionClickListener?.invoke("mall_order_list", itemBean)
        }
    }

    private fun setGoodsInfo(item: CommonOrderItemBean) {
        Utils.LoadStrPicture(itemView.context, item.product_photo, getView(R.id.iv_goods_pic))
        getView<TextView>(R.id.tv_goods_desc).text = item.product_name
        getView<TextView>(R.id.tv_goods_category).text = StringBuilder()
                .append(item.stock_name)
                .append("/")
                .apply {
                    // Only product_type "1" selects the mall_实物 label; any other value, including
                    // null, falls through to mall_代金券.
                    if ("1" == item.product_type)
                        append(itemView.context.getString(R.string.mall_实物))
                    else
                        append(itemView.context.getString(R.string.mall_代金券))
                }
        getView<TextView>(R.id.tv_order_status).text = item.status_label
        // The quantity is shown as "x" followed by the number, for example "x2".
        getView<TextView>(R.id.tv_goods_count).text = "x" + item.number
        // The "from" value decides which label, if any, is added after the formatted price.
        getView<TextView>(R.id.tv_goods_price).text = getPriceStr(item.product_price, item.from)
        getView<TextView>(R.id.tv_pay_price).text = item.need_pay?.moneyFormat()
        // Only pay_status "1" uses mall_实付款m; every other value, null included, shows mall_需付款m.
        getView<TextView>(R.id.tv_pay_tag).text = if ("1" == item.pay_status) {
            itemView.context.getString(R.string.mall_实付款m)
        } else {
            itemView.context.getString(R.string.mall_需付款m)
        }
    }

    private fun getPriceStr(priceValue: String?, from: String?): SpannableStringBuilder? {
        if (priceValue == null) return null
        // -1 is used as a marker meaning no suffix label. For example, "qiang" gives "(" +
        // mall_抢购价 text + ")" after the price, while an unknown "from" gives the bare price.
        val resId = when (from) {
            "pintuan" -> R.string.mall_拼团价
            "qiang" -> R.string.mall_抢购价
            "cut" -> R.string.mall_砍成价
            else -> -1
        }
        return SpannableStringBuilder(NumberFormatUtils.getInstance().format(Utils.parseDouble(priceValue))).apply {
            // Sets only the first character of the formatted price to 14dp; the true argument
            // makes the size device-independent.
            setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (resId != -1) {
                append("(" + itemView.context.getString(resId) + ")")
            }
        }
    }

    private fun setShopInfo(item: CommonOrderItemBean) {
        Utils.LoadCircslPicture(itemView.context, item.shop_logo, getView(R.id.iv_shop_logo))
        getView<TextView>(R.id.tv_shop_name).text = item.shop_title
        getView<View>(R.id.v_shop_tag).setOnClickListener {
            onActionClickListener?.invoke("goShop", item)
        }
    }

    private fun setButton(item: CommonOrderItemBean) {
        val container = getView<LinearLayout>(R.id.ll_bottom_container)
        // Clears the buttons left by the previous item bound to this recycled holder; without this
        // step they would pile up.
        container.removeAllViews()
        // Keeps only the entries whose flag is "1". A null button map gives null here, which leads
        // to the early return.
        val filterButton = item.button?.filter {
            it.value == "1"
        }
        if (filterButton.isNullOrEmpty()) {
            return
        }
        // Keeps a config entry only if its key is among the enabled keys. Enabled keys that have
        // no config entry are dropped.
        val buttons = buttonConfig.filter {
            filterButton[it.key] != null
        }
        // no known button to show, so there is no last child to adjust
        if (buttons.isEmpty()) {
            return
        }
        val inflater = LayoutInflater.from(container.context)
        buttons.forEach { entry ->
            val btn = buildButton(inflater, container, entry.value, item)
            container.addView(btn)
        }

        // buildButton gives each button an 8dp end margin; the last one is reset to 0 so the row
        // ends flush. The params are assigned back because the view is already attached.
        val lastButton = container.getChildAt(container.childCount - 1)
        (lastButton.layoutParams as LinearLayout.LayoutParams).apply {
            marginEnd = 0
            lastButton.layoutParams = this
        }
    }

    private fun buildButton(inflater: LayoutInflater,
                            parent: LinearLayout,
                            buttonConfig: ButtonConfigBean,
                            item: CommonOrderItemBean): View {
        // Passing the parent with attachToRoot false produces LinearLayout.LayoutParams, which the
        // later casts depend on; addView in setButton does the actual attaching.
        val button = inflater.inflate(R.layout.mall_item_order_button, parent, false) as CountdownTextView

        button.cancelTime()
        button.setText(buttonConfig.textRes)
        when (buttonConfig.buttonKey) {
            "pay" -> {
                // pay_end_time is treated as seconds remaining, turned on the first bind into an
                // absolute epoch-millisecond deadline; for example 90 gives now plus 90000 ms.
                // Later binds count down to that same deadline.
                if (item.endPayTime == 0L) item.endPayTime = item.pay_end_time.toLongValue() * 1000 + System.currentTimeMillis()
                button.setDeadline(item.endPayTime)
            }

            "share" -> {
                if ("pintuan" == item.from) {
                    // For group-buy orders, group_diff is filled into the mall_pintuan_tip format;
                    // every other origin shows the mall_去砍价 text.
                    button.text = button.context.getString(R.string.mall_pintuan_tip, item.group_diff)
                } else {
                    button.text = button.context.getString(R.string.mall_去砍价)
                }
            }
            else -> {
                button.setText(buttonConfig.textRes)
            }
        }
        button.setTextColor(ContextCompat.getColor(button.context, buttonConfig.colorRes))
        button.setBackgroundResource(buttonConfig.backgroundRes)
        (button.layoutParams as LinearLayout.LayoutParams).apply {
            // The params object is changed in place before the view is added, so no reassignment
            // is needed here.
            marginEnd = dp2px(8, button.context).toInt()
        }
        button.setOnClickListener {
            onActionClickListener?.invoke(buttonConfig.buttonKey, item)
        }
        return button
    }
}

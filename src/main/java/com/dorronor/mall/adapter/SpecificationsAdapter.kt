/*
 * Lists one row for each specification property, each row a flow of tappable tags, followed by one
 * extra row holding a quantity counter. A tag tap updates that property's selection, reports
 * through onSelectListener whether every property now has a choice, and rebinds all rows. The
 * counter's add and subtract buttons are wired once, when the bottom row is created. Adding needs
 * selectSpec, which nothing in this adapter assigns, so the caller must set it from the chosen
 * combination. The quantity is kept in buyCount and capped by the stock of selectSpec and, only
 * when joinActivity is set, by limitCount.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.model.StockInfoBean
import com.dorronor.waimai.R
import com.zhy.view.flowlayout.FlowLayout
import kotlin.math.min

/**
 * @param limitCount 允许的最大购买数量
 */
class SpecificationsAdapter(context: Context, private val limitCount: Int = 1, var joinActivity:Boolean) :
    BaseRvAdapter<SpecificationsProperty>(context) {

    /**
     * 用户选中的规格
     */
    var selectSpec: StockInfoBean? = null
        set(value) {
            // Clearing the selection resets the quantity to 1 but does not rebind, so tvCount
            // keeps its old text until the bottom row is bound again.
            if (value == null) {
                //重置数量为1
                buyCount = 1
            }
            field = value
        }

    /**
     * 返回规格是否已全部选完
     */
    var onSelectListener: ((Boolean) -> Unit)? = null

    val VIEW_TYPE_NORMAL = 18

    val VIEW_TYPE_BOTTOM = VIEW_TYPE_NORMAL + 1

    /**
     * 获取限购的提示
     */
    private fun getLimitTip(): String? {
       // Without an activity there is no tip at all. A limit above 99, such as 120, shows as
       // unlimited, while a limit of 3 is formatted into the default tip.
       return if (!joinActivity){
           null
        }else{
           if (limitCount > 99) {
               context.getString(R.string.mall_不限购)
           } else {
               context.getString(R.string.mall_default_limit_tip, limitCount)
           }
       }
    }

    /**
     * Outside an activity the quantity is bounded only by stock.
     */
    private fun getMLimitCount(): Int {
        return if (joinActivity) limitCount else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            val property = data[position]
            holder.getView<TextView>(R.id.tvSpecificationsTitle).text =
                property.getSpecificationsTitle()
            val specifications = property.getSpecifications()
            val flowLayout = holder.getView<View>(R.id.flTag) as FlowLayout
            // Tags are rebuilt from scratch on every bind, so each notifyDataSetChanged recreates
            // them with their current enabled and selected state.
            flowLayout.removeAllViews()
            for (specification in specifications) {
                //选中状态
                val tagView = getTagView(flowLayout, specification)
                tagView.setOnClickListener {
                    //再次点击已选中的规格则取消选择
                    property.setSelectedSpecifications(if (specification.isSelected()) null else specification)
                    notifyListener()
                    notifyDataSetChanged()
                }
                flowLayout.addView(tagView)
            }
        } else if (getItemViewType(position) == VIEW_TYPE_BOTTOM) {
            val tv = holder.getView<View>(com.shayu.waimai.R.id.tvCount) as TextView
            tv.text = buyCount.toString()
        }
    }

    /**
     * 通知规格是否已选完
     */
    private fun notifyListener() {
        // Any property with no selection makes the result false; an empty data list reports true.
        var result = true
        for (property in data) {
            if (property.getSelectedSpecifications() == null) {
                result = false
                break
            }
        }
        if (!result) {
            onSelectListener?.invoke(false)
        } else {
            //选完了
            onSelectListener?.invoke(true)
        }
    }

    fun getData(): List<SpecificationsProperty> {
        return data
    }

    /**
     * 用户选中的产品的数量
     */
    var buyCount = 1

    private fun getTagView(parent: ViewGroup, specificationsDetail: SpecificationsDetail): View {
        val tagView =
            inflater.inflate(R.layout.mall_item_specifications_tag_layout, parent, false)
        // Only a TextView root receives the option's name, enabled state and selected state; any
        // other root view is returned unchanged.
        if (tagView is TextView) {
            tagView.text = specificationsDetail.getSpecificationsName()
            tagView.isEnabled = specificationsDetail.isSpecificationsEnable()
            tagView.isSelected = specificationsDetail.isSelected()
        }
        return tagView
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == VIEW_TYPE_BOTTOM) {
            val tvCount = holder.getView<View>(com.shayu.waimai.R.id.tvCount) as TextView
            val tvTip = holder.getView<View>(com.shayu.waimai.R.id.tvTip) as TextView
            // When getLimitTip returns null, the tip text is null; otherwise the tip is wrapped in
            // parentheses.
            tvTip.text = getLimitTip()?.let { "(${getLimitTip()})" }
            tvCount.text = buyCount.toString()
            //按钮
            holder.getView<Button>(R.id.btAdd).setOnClickListener {
                //判断用户是否选完spec
                if (this@SpecificationsAdapter.selectSpec == null) {
                    ToastUtil.show(R.string.mall_select_spe_tip)
                    return@setOnClickListener
                }
                // The count is read back from tvCount rather than from buyCount, so the two must
                // stay in step.
                var count = tvCount.text.toString().toInt()
                //判断购买的数量必须小于批准的最大购买次数与库存
                if (count >= min(
                        getMLimitCount(),
                        this@SpecificationsAdapter.selectSpec!!.stock.toIntValue()
                    )
                ) {
                    // Reached when the count is already at min(limit, stock). With joinActivity
                    // set, limitCount 3 and stock 10, the cap is 3, so pressing add at 3 shows
                    // this toast.
                    ToastUtil.show(R.string.mall_count_tip)
                    return@setOnClickListener
                }
                tvCount.text = (++count).toString()
                buyCount = count
            }
            holder.getView<Button>(R.id.btSubtract)
                .setOnClickListener {
                    var count = tvCount.text.toString().toInt()
                    // The quantity never drops below 1.
                    if (count <= 1) {
                        return@setOnClickListener
                    }
                    tvCount.text = (--count).toString()
                    buyCount = count
                }
        }

        return holder
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        if (viewType == VIEW_TYPE_NORMAL) {
            return R.layout.mall_list_item_specifications_layout
        }
        return R.layout.mall_item_specifications_bottom_layout
    }

    override fun getItemCount(): Int {
        // The extra item is the quantity row, which is always last.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position past the property list maps to the bottom row.
        if (position < data.size) {
            return VIEW_TYPE_NORMAL
        }
        return VIEW_TYPE_BOTTOM
    }
}

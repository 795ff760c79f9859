/*
 * Shows a store's goods as one flat RecyclerView list built from category groups, each an
 * ArrayList of Goods that is expected to start with a header item followed by product items. A
 * flat position is mapped to a group by adding up group sizes. An item with a non-null
 * cateNodeInfo is drawn as a header and any other item as a product row; a failed load or empty
 * data gives a single reload or empty row instead. Product rows change cart counts through
 * SaveCommodityUtils and then post refresh events on EventBus. Header sort buttons store a sort
 * code on the CateNodeInfo, rebuild that group from its copyData with the comparator from
 * getComparator, and then redraw the whole list.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.LogUtil
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.activity.InStoreSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ShopDetailActivity
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MessageEvent
import com.shayu.waimai.R

import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Collections

class MarketProductAdapter(context: Context) : BaseRvAdapter<ArrayList<Goods>>(context) {


    /**
     * These view type values are what getItemViewType returns and getLayoutResourceId maps to
     * layouts, so they must stay distinct from each other.
     */
    companion object {
        val TAG = MarketProductAdapter::class.java.canonicalName
        const val VIEW_TYPE_PRODUCT = 18//商品
        const val VIEW_TYPE_EMPTY = 19
        const val VIEW_TYPE_RELOAD = 20
        const val VIEW_TYPE_CATE_NODE = 21
    }

    /**
     * The setter redraws everything because getItemCount and getItemViewType both read this flag;
     * when it is true the list becomes a single reload row.
     */
    var loadFail: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * The host sets these callbacks; while one is null, the matching click does nothing.
     */
    var reloadListener: (() -> Unit)? = null
    var showSpecListener: ((Goods)->Unit)? = null
    var onItemClickListener2: ((Goods)->Unit)? = null

    /**
     * Every row resolves its item first, even empty and reload rows; with no data this yields the
     * placeholder header, which those two branches ignore.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val goods = getTrueItemData(position)
        val viewType = getItemViewType(position)
        when (viewType) {
            VIEW_TYPE_EMPTY -> {

            }
            VIEW_TYPE_CATE_NODE -> {
                bindCateNodeInfo(holder, goods, position)
            }
            VIEW_TYPE_PRODUCT -> {
                bindProductInfo(holder, goods, position)
            }
            VIEW_TYPE_RELOAD -> {
                val tv_reload = holder.getView<TextView>(R.id.tv_reload)
                tv_reload.setOnClickListener {
                    reloadListener?.invoke()
                }
            }
        }
    }

    /**
     * Listeners are attached again on every bind, so a recycled holder always acts on the goods it
     * currently shows.
     */
    private fun bindProductInfo(holder: BaseViewHolder, goods: Goods, position: Int) {
        Utils.LoadRoundPicture(context, "" + goods.productsEntity.photo, holder.getView<ImageView>(R.id.iv_product_photo))
        holder.getView<TextView>(R.id.tv_product_name).text = goods.productsEntity.title
        val tvMark = holder.getView<TextView>(R.id.tv_product_mark)
        // A null or empty intro hides the mark line rather than leaving a blank gap.
        tvMark.visibility = if (TextUtils.isEmpty(goods.intro)) View.GONE else View.VISIBLE
        tvMark.text = goods.intro
        holder.getView<TextView>(R.id.tv_sale_num).text = String.format(context.getString(R.string.已售_), goods.productsEntity.sales, goods.productsEntity.unit)
        holder.getView<TextView>(R.id.tv_star_num).text = String.format(context.getString(R.string.赞), goods.productsEntity.good)

        val discount = isDiscountProduct(goods)
        val tvDiscount = holder.getView<TextView>(R.id.tv_activity_tag)
        tvDiscount.visibility = if (discount) View.VISIBLE else View.GONE
        if (discount) {
            val disclabel = if (TextUtils.isEmpty(goods.productsEntity.disclabel)) "" else goods.productsEntity.disclabel
            // A quota label made only of digits, or an empty one, is dropped. Both labels present
            // gives "disc,quota"; only one present gives that label with no comma.
            val quotalabel = if (TextUtils.isDigitsOnly(goods.productsEntity.quotalabel)) "" else goods.productsEntity.quotalabel
            tvDiscount.text = StringBuilder(disclabel).apply {
                append(if (disclabel.isNotEmpty() && quotalabel.isNotEmpty()) "," else "")
                append(quotalabel)
            }
        }

        // The formatted price is followed by "/unit"; the line below the old-price block enlarges
        // only its first character.
        var ssbPrice = SpannableStringBuilder(NumberFormatUtils.getInstance().format(Utils.parseDouble(goods.productsEntity.price))).append("/" + goods.unit)
        val absoluteSizeSpan = AbsoluteSizeSpan(12, true)
        val tvOldPrice = holder.getView<TextView>(R.id.tv_product_old_price)
        // The struck-through old price depends on the item-level is_discount, not on the
        // productsEntity flag that controls the tag above.
        tvOldPrice.visibility = if ("1" == goods.is_discount) View.VISIBLE else View.GONE
        if ("1" == goods.is_discount){
            var oldPrice = SpannableString(NumberFormatUtils.getInstance().format(Utils.parseDouble(goods.productsEntity.oldprice)))
            oldPrice.setSpan(StrikethroughSpan(),0,oldPrice.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvOldPrice.text = oldPrice
        }
        // Size 12 is in dp because the span's second argument is true. For text "9.90/kg" only "9"
        // is resized.
        ssbPrice.setSpan(absoluteSizeSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.tv_product_price).text = ssbPrice

        var isSpec = "1" == goods.productsEntity.is_spec
        // Saleable stock must be positive and at least the minimum order. For example, sale_sku 3
        // with start_selling 5 gives false, so the row shows as sold out.
        val hasSale = goods.productsEntity.sale_sku > 0 && goods.productsEntity.sale_sku >= goods.productsEntity.start_selling

        // Exactly one control set is visible: sold-out when there is no stock, the spec button and
        // badge for spec products, and the plus/minus controls otherwise.
        holder.getView<View>(R.id.ll_normal_product).visibility = if (!hasSale || isSpec) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.tv_specification).visibility = if (hasSale && isSpec) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tv_spec_count).visibility = if (hasSale && isSpec) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tv_sold_out).visibility = if (!hasSale) View.VISIBLE else View.GONE

        val tv_minus = holder.getView<View>(R.id.tv_minus)
        tv_minus.setOnClickListener {
            minusCommodity(goods, holder)
        }


        holder.getView<View>(R.id.tv_add).setOnClickListener {
            addCommodity(goods, tv_minus, holder)
        }

        holder.getView<View>(R.id.tv_specification).setOnClickListener {
            showSpecListener?.invoke(goods)
        }

        val tv_start_order = holder.getView<TextView>(R.id.tv_start_sale)
        tv_start_order.text = context.getString(R.string.起售fm,goods.productsEntity.start_selling,goods.productsEntity.unit)

        if (hasSale) {
            // Counts are read under "-1", the same key the add and minus paths pass, so the row
            // shows what those buttons changed.
            val count = SaveCommodityUtils.getTotalGoodNum(goods.shop_id, goods.productId, "-1")
            if(isSpec){//规格
                val tvCount = holder.getView<TextView>(R.id.tv_spec_count)
                tvCount.text = count.toString()
                // The spec badge hides at zero, so a visible badge always means at least one in
                // the cart.
                tvCount.visibility = if (count < 1) View.GONE else View.VISIBLE
            }else{//非规格
                setCommodityCount(holder.getView(R.id.tv_count), tv_minus as TextView, count)
            }
        }

        // This must run after setCommodityCount, because it reads tv_minus visibility. The
        // minimum-order hint appears only for non-spec products whose minimum is above 1, and only
        // while nothing is in the cart or the item is sold out.
        tv_start_order.visibility = if (!isSpec && goods.productsEntity.start_selling > 1) {
            if (tv_minus.visibility == View.GONE || !hasSale) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }

        holder.itemView.setOnClickListener {
            onItemClickListener2?.invoke(goods)
        }

    }

    /**
     * At zero both the count and the minus button are hidden, leaving only the plus button.
     */
    private fun setCommodityCount(tvCount: TextView, tvMinus: TextView , count: Int) {
        tvCount.text = count.toString()
        if (count < 1) {
            tvMinus.visibility = View.GONE
            tvCount.visibility = View.GONE
        } else {
            tvMinus.visibility = View.VISIBLE
            tvCount.visibility = View.VISIBLE
        }
    }

    /**
     * Refresh events are posted only when the store reports a change. No notify call is made here,
     * so this row's count changes on its next bind.
     */
    private fun minusCommodity(goods: Goods, holder: BaseViewHolder) {
        if (SaveCommodityUtils.minusCommodity(goods, goods.name,"-1")) {
            notifyGoodsCountChange()
        }
    }

    private fun addCommodity(goods: Goods, tvMinus: View, holder: BaseViewHolder) {
            // Adding one more must not exceed stock. For example, sale_sku 2 with 2 already
            // counted gives 2 < 3, so a toast is shown and nothing is added.
            if(goods.sale_sku<SaveCommodityUtils.getGoodsNum(goods.shop_id,goods.product_id)+1){
                Toast.makeText(context,R.string.库存不足,Toast.LENGTH_SHORT).show()
                return
            }
        // The entrance animation is attached only when the count is still below 1, because that is
        // when the minus button first appears.
        if (SaveCommodityUtils.getGoodsNum(goods.shop_id, goods.product_id,"-1") < 1) {
            tvMinus.animation = getShowAnimation()
        }
        if (SaveCommodityUtils.addCommodity(goods, "", goods.name,"-1")) {
            LogUtil.i("tvAdd--->${SaveCommodityUtils.getGoodsNum(goods.shop_id,goods.product_id)}")
            notifyGoodsCountChange()
        }
    }

    private fun notifyGoodsCountChange() {
        EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
        EventBus.getDefault().post(MessageEvent(ShopDetailActivity.REFRESH_COMMODITY))
        EventBus.getDefault().post(MessageEvent(InStoreSearchActivity.REFRESH_GOODS))
    }

    /**
     * The minus button spins two full turns around its centre while sliding in from two of its own
     * widths to the right and fading in, all over 300 ms.
     */
    private fun getShowAnimation(): Animation {
        val set = AnimationSet(true)
        val rotate = RotateAnimation(0f, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        set.addAnimation(rotate)
        val translate = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
        set.addAnimation(translate)
        val alpha = AlphaAnimation(0f, 1f)
        set.addAnimation(alpha)
        set.duration = 300
        return set
    }

    /**
     * Any exception while reading the flag counts as not discounted, so the tag stays hidden.
     */
    private fun isDiscountProduct(goods: Goods): Boolean {
        try {
            return "1" == goods.productsEntity.is_discount
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The click handlers capture this header and its bind-time position. Each one updates
     * currentSortType, rebuilds the group, then redraws the whole list.
     */
    private fun bindCateNodeInfo(holder: BaseViewHolder, goods: Goods, position: Int) {
        val cateNodeInfo = goods.cateNodeInfo
        if (cateNodeInfo != null) {
            holder.getView<TextView>(R.id.tv_cate_title).text = cateNodeInfo.title
            val tvYouhuiSort = holder.getView<TextView>(R.id.tv_youhui_sort)
            // Sort codes are shared across the three buttons: 1 selects the first button, 2 the
            // sale button, and 4 or 5 the price button. Any other value, such as -1, leaves all
            // three unselected.
            tvYouhuiSort.isSelected = cateNodeInfo.currentSortType == 1


            // Tapping a selected button clears the sort back to -1; tapping an unselected one
            // picks its code. This button also mirrors its state into youhuiSelected.
            tvYouhuiSort.setOnClickListener {
                if(tvYouhuiSort.isSelected){
                    cateNodeInfo.currentSortType = -1
                    cateNodeInfo.youhuiSelected = false
                }else{
                    cateNodeInfo.currentSortType = 1
                    cateNodeInfo.youhuiSelected = true
                }
                setGoodsAfterSort(goods,position)
                notifyDataSetChanged()
            }
            val tvSaleSort = holder.getView<TextView>(R.id.tv_sale_sort)
            tvSaleSort.isSelected = cateNodeInfo.currentSortType == 2
            tvSaleSort.setOnClickListener {
                if(tvSaleSort.isSelected){
                    cateNodeInfo.currentSortType = -1
                }else{
                    cateNodeInfo.currentSortType = 2
                }

                setGoodsAfterSort(goods,position)
                notifyDataSetChanged()
            }
            val tvPriceSort = holder.getView<TextView>(R.id.tv_price_sort)
            // The price button covers two codes, and its arrow icon shows which of the two is
            // active.
            tvPriceSort.isSelected = cateNodeInfo.currentSortType == 4 || cateNodeInfo.currentSortType == 5
            val drawableIcon = when (cateNodeInfo.currentSortType) {
                4 -> {
                    R.mipmap.icon_price_low
                }
                5 -> {
                    R.mipmap.icon_price_high
                }
                else -> {
                    R.mipmap.icon_price
                }
            }
            // Bounds of 8 by 12 dp are set by hand, since setCompoundDrawables draws nothing for a
            // drawable without bounds.
            val rect = Rect(0, 0, 8.dp2px(tvPriceSort.context).toInt(), 12.dp2px(tvPriceSort.context).toInt())
            val drawable = tvPriceSort.context.getDrawable(drawableIcon)!!
            drawable.setBounds(rect)
            tvPriceSort.setCompoundDrawables(null, null, drawable, null)
            tvPriceSort.setOnClickListener {
                // The price sort toggles between 4 and 5. From any other code, including a
                // different active sort, it starts at 4.
                val sort = when (cateNodeInfo.currentSortType) {
                    4 -> {
                        5
                    }
                    5 -> {
                        4
                    }
                    else -> {
                        4
                    }
                }
                cateNodeInfo.currentSortType = sort
                setGoodsAfterSort(goods,position)
                notifyDataSetChanged()

            }

        }
    }

    /**
     * The group is rebuilt in place: the header goes first, so findPositionByCategory and view
     * typing still find it, and the sorted products follow. Existing list items are not modified.
     */
    internal fun setGoodsAfterSort(goods: Goods,position:Int) {
        var groupIndex = getIndexByPosition(position)
        if(groupIndex<0){
            Log.e(TAG, "排序出错！")
            return
        }
        // The group index comes from the flat position, so the header must still sit at the
        // position it was bound at.
        val products = data[groupIndex]
        products.clear()
        products.add(goods)
        products.addAll(goods.cateNodeInfo!!.sortData())
    }

    /**
     * Returns the group that contains a flat position, or -1 past the end. With group sizes [3,
     * 5], position 7 gives 1 and position 8 gives -1.
     */
    private fun getIndexByPosition(position: Int):Int{
        var positionLength = 0
        data.forEachIndexed { index, goodsList ->
            positionLength += goodsList.size
            if (position < positionLength) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns the flat position of the matching header, or -1, for the caller to scroll to.
     */
    fun scrollToSelectedCategory(cateNodeInfo: CateNodeInfo):Int{
        return findPositionByCategory(cateNodeInfo)
    }
    /**
     * Groups are matched by comparing cate_id on their first item, so every group must be
     * non-empty. With sizes [3, 5] and a match on the second group, the result is 3.
     */
    private fun findPositionByCategory(categorySelected: CateNodeInfo):Int{
        var position = 0
        data.forEach { goodsList ->
            val tempCategory = goodsList[0].cateNodeInfo
            if(tempCategory != null && tempCategory.cate_id==categorySelected.cate_id){
                return position
            }
            position+=goodsList.size
        }
        return -1
    }

    override fun getItemCount(): Int {
        // A failed load or empty data both report one row, which getItemViewType turns into the
        // reload or empty view.
        if (loadFail) {
            return 1
        }
        if(super.getItemCount()==0){return 1}
        var count = 0
        // The total is the sum of all group sizes, so headers count as rows too.
        data.forEach {
            count += it.size
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the reload or empty row, because getItemCount returns 1 in those
        // states.
        if (position == 0) {
            if (loadFail) {
                return VIEW_TYPE_RELOAD
            }
            if(super.getItemCount()==0){
                return VIEW_TYPE_EMPTY
            }
            return getItemVieTypeByData(position)
        }
        return getItemVieTypeByData(position)
    }

    /**
     * Resolves a flat position to its item: groupEnd is the end of the current group and groupStart
     * its start. With sizes [3, 5], position 4 returns the second group's item at 4 - 3 = 1. Past the
     * end, a placeholder with a non-null cateNodeInfo is returned, so such positions are typed as
     * a category header.
     */
    fun getTrueItemData(position: Int): Goods {
        var groupEnd = 0
        var groupStart = 0
        for (goodsList in data) {
            groupEnd += goodsList.size
            if (position < groupEnd) {
                return goodsList[position - groupStart]
            }
            groupStart += goodsList.size
        }
        return Goods().apply{
            cateNodeInfo = CateNodeInfo().apply {
                cate_id = "0"
                parent_id = "0"
                title = "错误分类"
            }
        }
    }

    /**
     * Typing by cateNodeInfo means a placeholder from getTrueItemData is also drawn as a header.
     */
    private fun getItemVieTypeByData(position: Int): Int {
        val goods = getTrueItemData(position)
        return if (goods.cateNodeInfo == null) {
            VIEW_TYPE_PRODUCT
        } else {
            VIEW_TYPE_CATE_NODE
        }
    }

    /**
     * The reload view type and any unknown type fall through to the load-fail layout.
     */
    override fun getLayoutResourceId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_PRODUCT -> {
                R.layout.list_item_market_product_layout
            }
            VIEW_TYPE_EMPTY -> {
                R.layout.list_item_empty_layout
            }
            VIEW_TYPE_CATE_NODE -> {
                R.layout.list_item_cate_node_layout
            }
            else -> {
                R.layout.list_item_load_fail_layout
            }
        }
    }
}

/**
 * 根据 sort_type 对数据源进行排序
 */
fun CateNodeInfo.sortData() : ArrayList<Goods> {
    // With no comparator for the current code, such as after -1, copyData is returned itself, so
    // the group falls back to its stored order.
    val comparator = getComparator(this.currentSortType)
    if (comparator == null) {
        return this.copyData
    }
    // Sorting works on a new list, leaving copyData in its stored order so a later clear can
    // restore it. Collections.sort is stable, so tied items keep that order.
    val goods = ArrayList(this.copyData)
    //排序 采用Collections的sort方法
    Collections.sort(goods) { o1, o2 -> comparator(o1, o2) }
    return goods
}

/**
 * 根据 sort_type 获取比较方式
 */
fun getComparator(sortType: Int) : ((Goods, Goods) -> Int)? {
    // Codes 1, 2, 4 and 5 have comparators; any other code gives null. Unparseable fields compare
    // by whatever Utils.parseDouble or parseInt returns for them.
    return when(sortType) {
        // Sorts by diffprice from largest to smallest.
        1 -> {
            { o1: Goods, o2: Goods ->
                val diffPrice1 = Utils.parseDouble(o1.diffprice)
                val diffPrice2 = Utils.parseDouble(o2.diffprice)
                when {
                    diffPrice1 > diffPrice2 -> -1
                    diffPrice1 < diffPrice2 -> 1
                    else -> 0
                }
            }
        }
        // Sorts by sales from largest to smallest by negating the difference; for example, sales
        // 10 and 4 give -6, so 10 comes first.
        2 -> {
            { o1: Goods, o2: Goods ->
                -(Utils.parseInt(o1.productsEntity.sales) - Utils.parseInt(o2.productsEntity.sales))
            }
        }
        // Sorts by price from lowest to highest; for example, 3.5, 1.0 and 2.0 become 1.0, 2.0,
        // 3.5.
        4 -> {
            { o1: Goods, o2: Goods ->
                val price1 = Utils.parseDouble(o1.price)
                val price2 = Utils.parseDouble(o2.price)
                when {
                    price1 > price2 -> 1
                    price1 < price2 -> -1
                    else -> 0
                }
            }
        }
        // This is the mirror of code 4 and sorts by price from highest to lowest.
        5 -> {
            { o1: Goods, o2: Goods ->
                val price1 = Utils.parseDouble(o1.price)
                val price2 = Utils.parseDouble(o2.price)
                when {
                    price1 > price2 -> -1
                    price1 < price2 -> 1
                    else -> 0
                }
            }
        }
        else -> null
    }
}

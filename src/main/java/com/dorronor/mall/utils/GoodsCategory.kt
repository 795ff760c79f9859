/*
 * Runs a goods list section with three header tabs (sort, filter, sales). Each tab clears all
 * query state, highlights itself and scrolls the NestedScrollView to scrollHeight. Choices from
 * SortPopWin2, FilterPopWin2 or the sales tab are stored in the m* fields, and requestGoodsList
 * posts them to mall/product/index. Results reach whichever adapter setRecyclerView created, so
 * callers should call it before responses arrive; data sent to a null adapter is dropped by the
 * safe calls. Filter categories come either from goodsBean.cate_items or from mall/cate/items.
 */
package com.dorronor.mall.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.HpGoodsCardAdapter
import com.dorronor.mall.adapter.HpGoodsListAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.MallCateBean
import com.dorronor.mall.widget.FilterPopWin2
import com.dorronor.mall.widget.SortPopWin2
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shayu.waimai.R

import com.dorronor.waimai.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * goodsBean carries optional preloaded categories and goods. setRecyclerView reads it once and
 * then sets it to null.
 */
class GoodsCategory(
    private val ctx: Context,
    private val view: View,
    private val anchor: View,
    private val scrollHeight: Int,
    private val isMallGoods: Boolean = false,
    var goodsBean: GoodsBean?
) {

    private val llCategory: LinearLayout = view.findViewById(R.id.llCategory)
    private val tvCategory: TextView = view.findViewById(R.id.tvCategory)
    private val llFilter: LinearLayout = view.findViewById(R.id.llFilter)
    private val tvFilter: TextView = view.findViewById(R.id.tvFilter)

    private val llSales: LinearLayout = view.findViewById(R.id.llSales)
    private val tvSales: TextView = view.findViewById(R.id.tvSales)


    /**
     * mPage is the 1-based page sent with each request. The load-more listener raises it, and
     * reset sets it back to 1.
     */
    private var mPage = 1
    private var mType = ""
    /**
     * mSort and mSales share the single order parameter. Because reset clears both before any tab
     * sets one, at most one of them is non-empty per request.
     */
    private var mSort = ""
    private var mSales = ""
    /**
     * Empty strings mean no filter, and they are still sent as keys.
     */
    private var mFilterCategory = ""
    private var mFilterType = ""
    private var mFilterYuyue = ""

    /**
     * mSortPopWin is built in init, but mFilterPopWin exists only once categories are known, which
     * is why the filter click checks isInitialized.
     */
    private lateinit var mSortPopWin: SortPopWin2
    private lateinit var mFilterPopWin: FilterPopWin2

    /**
     * isLoadMore marks the request in flight as a next-page fetch, so setData appends and the
     * error path can roll back mPage.
     */
    private var isLoadMore = false

    private var srlMain: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mNestedScrollView: NestedScrollView? = null

    private var mGoodsCardAdapter: HpGoodsCardAdapter? = null
    private var mGoodsListAdapter: HpGoodsListAdapter? = null

    init {
        llCategory.setOnClickListener {
            reset()
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            // reset has already cleared the page and all filters, so a choice in the popup starts
            // a fresh page-1 query.
            XPopup.get(ctx).asCustom(mSortPopWin).atView(anchor).show()
            mNestedScrollView?.scrollTo(0, scrollHeight)
        }
        llFilter.setOnClickListener {
            reset()
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            // Before mall/cate/items has answered (or when it failed) there is no popup yet.
            if (::mFilterPopWin.isInitialized) XPopup.get(ctx).asCustom(mFilterPopWin).atView(anchor).show()
            mNestedScrollView?.scrollTo(0, scrollHeight)
        }

        llSales.setOnClickListener {
            reset()
            tvSales.setTextColor(Color.parseColor("#FF4D5B"))
            mSales = "sales"
            mNestedScrollView?.scrollTo(0, scrollHeight)
            requestGoodsList()
        }
        // initSort must run before any click, because the category tab shows mSortPopWin without
        // checking it.
        initSort()
        initSales()
        // Without preloaded categories the filter popup is built from mall/cate/items.
        if (goodsBean?.cate_items == null) requestCategory()
    }


    @SuppressLint("CheckResult")
    private fun requestCategory() {
        HttpUtils.postWithObserver("mall/cate/items", "")
            .map(RequestCategoryMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On failure RequestCategoryError only prints the stack trace, and the filter tab
                // stays without a popup.
                initFilter(it.data.items)
            }, RequestCategoryError)
    }


    private fun initSort() {
        mSortPopWin = SortPopWin2(ctx)
        // Labels and sortData values pair by index; for example, the second label maps to new in
        // mall mode and to freight otherwise.
        val sortTitle: ArrayList<String> = if (isMallGoods) {
            arrayListOf("综合评分", "新品优先", "价格从低到高")
        } else {
            arrayListOf("综合评分", "包邮", "电子券", "实物", "价格从低到高")
        }
        val sortData: ArrayList<String> = if (isMallGoods) {
            arrayListOf("score", "new", "price")
        } else {
            arrayListOf("score", "freight", "ticket", "material", "price")
        }
        mSortPopWin.setSortTitle(sortTitle)
        mSortPopWin.setSortDataList(sortData)
        // type becomes the order parameter, and label replaces the category tab text.
        mSortPopWin.setListener { label, type ->
            XPopup.get(ctx).dismiss()
            mSort = type
            tvCategory.text = label
            requestGoodsList()
        }
    }

    private fun initFilter(category: List<MallCateBean.ItemsBean>) {
        mFilterPopWin = FilterPopWin2(ctx)
        val categoryTitle: ArrayList<String> = ArrayList()
        val categoryData: ArrayList<String> = ArrayList()

        // Titles and ids are parallel lists, so popup entry i maps to item i's cate_id; an empty
        // category list yields empty lists.
        for (item in category) {
            categoryTitle.add(item.title)
            categoryData.add(item.cate_id)
        }
        mFilterPopWin.setFilterCateTitle(categoryTitle)
        mFilterPopWin.setFilterCateData(categoryData)


        val filterTypeTitle = arrayListOf("实物", "电子券")
        val filterTypeData = arrayListOf("1", "2")
        mFilterPopWin.setFilterTypeTitle(filterTypeTitle)
        mFilterPopWin.setFilterTypeData(filterTypeData)

        val filterYuyueTitle = arrayListOf("免预约", "需预约")
        val filterYuyueData = arrayListOf("1", "2")
        mFilterPopWin.setFilterYuyueTitle(filterYuyueTitle)
        mFilterPopWin.setFilterYuyueData(filterYuyueData)
        // The listener delivers data values, for example "2" for the second type option, not the
        // titles.
        mFilterPopWin.setListener { cateId, type, needYuyue ->
            XPopup.get(ctx).dismiss()
            mFilterCategory = cateId
            mFilterType = type
            mFilterYuyue = needYuyue
            requestGoodsList()
        }
    }


    @SuppressLint("CheckResult")
    private fun requestGoodsList() {
        val params = JSONObject()
        // After the sales tab mSort is empty, so order is "sales"; after choosing the price sort,
        // order is "price".
        params.put("order", mSort.ifEmpty { mSales })
        params.put("cate_id", mFilterCategory)
        params.put("type", mFilterType)
        params.put("need_yuyue", mFilterYuyue)
        params.put("page", mPage)
        HttpUtils.postWithObserver("mall/product/index", params.toString())
            .map(RequestGoodsListMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setData(it.data.items)
            }, {
                RequestGoodsListError.accept(it)
                // This rolls back the page that the load-more listener advanced: a failed page 3
                // leaves mPage at 2, so the next pull asks for page 3 again.
                if (isLoadMore) {
                    isLoadMore = false
                    mPage--
                }
                // finishLoadMore runs on every failure, including non-load-more requests.
                srlMain?.finishLoadMore()
            })
    }

    private fun setData(items: List<GoodsBean.ItemsBean>) {
        // setRecyclerView creates only one adapter, so one call of each pair does nothing.
        if (isLoadMore) {
            isLoadMore = false
            srlMain?.finishLoadMore()
            // Page N results are appended after the existing rows.
            mGoodsCardAdapter?.data?.addAll(items)
            mGoodsListAdapter?.data?.addAll(items)
        } else {
            // Non-load-more results (page 1 after a tab choice, or preloaded goods) go through
            // clearAndAdd instead of addAll.
            mGoodsCardAdapter?.data?.clearAndAdd(items)
            mGoodsListAdapter?.data?.clearAndAdd(items)
        }
    }

    /**
     * Every tab click calls this first, so switching tabs discards the previous sort, sales and
     * filter choices together.
     */
    private fun reset() {
        mPage = 1
        mSort = ""
        mSales = ""
        mFilterCategory = ""
        mFilterType = ""
        mFilterYuyue = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvSales.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
    }

    fun setNestedScrollView(nestedScrollView: NestedScrollView) {
        mNestedScrollView = nestedScrollView
    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        srlMain = refreshLayout
        // The page is incremented before the request. Sort and filter fields are left as they are,
        // so the next page keeps the current query.
        srlMain?.setOnLoadMoreListener {
            isLoadMore = true
            mPage++
            requestGoodsList()
        }
    }

    /**
     * "one" builds a single-column list and "two" a two-column grid; any other type creates no
     * adapter, so results are dropped. A button value of "hide" becomes isHideBuy.
     */
    fun setRecyclerView(button: String, type: String, style: String, color: String, recyclerView: RecyclerView) {
        mType = type
        mRecyclerView = recyclerView
        val isHideBuy = "hide" == button
        when (mType) {
            "one" -> {
                mGoodsListAdapter = HpGoodsListAdapter(isHideBuy, style, color)
                mRecyclerView?.adapter = mGoodsListAdapter
                mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
            }
            "two" -> {
                mGoodsCardAdapter = HpGoodsCardAdapter(isHideBuy, style, color)
                mRecyclerView?.adapter = mGoodsCardAdapter
                mRecyclerView?.layoutManager = GridLayoutManager(ctx, 2)
            }
        }

        // Preloaded data is consumed once and then dropped
        goodsBean?.let {
            // When cate_items is present, init skipped requestCategory, so this is where the
            // filter popup gets built.
            it.cate_items?.let { categories ->
                initFilter(categories)
            }
            // isLoadMore is false at this point, so preloaded goods fill the new adapter through
            // the clearAndAdd branch.
            it.items?.let { goods ->
                setData(goods)
            }
        }
        goodsBean = null

    }

    private fun initSales() {

    }

}

/**
 * The mapper types fix the map output as BaseResponse of the bean, whose data.items the
 * subscribers read.
 */
private class RequestCategoryMapper : GsonConvertForRx<BaseResponse<MallCateBean>>()

private class RequestGoodsListMapper : GsonConvertForRx<BaseResponse<GoodsBean>>()

/**
 * The error consumers only print the stack trace; requestGoodsList adds page rollback and footer
 * handling around its own consumer.
 */
private object RequestCategoryError : Consumer<Throwable> {
    override fun accept(t: Throwable) = t.printStackTrace()
}

private object RequestGoodsListError : Consumer<Throwable> {
    override fun accept(t: Throwable) = t.printStackTrace()
}

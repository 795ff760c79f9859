/*
 * Runs a paginated shop list that can be filtered from three header buttons. The category and sort
 * buttons each scroll the outer view to scrollHeight, clear the current filters and label colours,
 * then open a popup anchored at anchor. The third button sets a fixed sort key and requests the
 * list straight away. A popup selection writes mCateId or mSort and calls requestShopList. That
 * call posts the page, location, category and sort, then appends to or replaces the adapter data
 * depending on isLoadMore. setRefreshLayout wires paging and triggers the first load through
 * autoRefresh.
 */
package com.dorronor.mall.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.HpShopListAdapter
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.MallShopCategoryPopWin2
import com.dorronor.mall.widget.MallShopSortPopWin2
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shayu.waimai.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MallShopCategory(
    private val ctx: Context,
    private val view: View,
    private val anchor: View, //分类锚点
    private val scrollHeight: Int,
    cateId: String? = null, //选中的分类id
    mallList: ShopListBean? //预加载的数据
) {
    private val llCategory: LinearLayout = view.findViewById(R.id.llCategory)
    private val tvCategory: TextView = view.findViewById(R.id.tvCategory)
    private lateinit var mCategoryPopWin: MallShopCategoryPopWin2
    /**
     * Category id sent as mall_cate_id. It is replaced by a non-empty cateId at construction and
     * by a popup selection, and cleared by reset.
     */
    var mCateId = ""

    private val llSort: LinearLayout = view.findViewById(com.dorronor.waimai.R.id.llSort)
    private val tvSort: TextView = view.findViewById(com.dorronor.waimai.R.id.tvSort)
    private lateinit var mSortPopWin: MallShopSortPopWin2
    private var mSort = ""

    private val llFilter: LinearLayout = view.findViewById(R.id.llFilter)
    private val tvFilter: TextView = view.findViewById(R.id.tvFilter)

    /**
     * Page number sent with each request. Refresh and every header click reset it to 1, load-more
     * raises it before requesting, and a failed load-more lowers it again, so going from 1 to 2
     * and failing leaves 1 and the next load-more asks for 2 again.
     */
    private var mPage = 1

    //主列表,自定义控件来实现滚动到某位置后停止滚动
    private var mNestedScrollView: NestedScrollView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mShopListAdapter: HpShopListAdapter? = null
    /**
     * Set by the load-more listener and read and cleared in both response handlers to choose
     * between appending and replacing.
     */
    private var isLoadMore = false

    //分页
    private var srlMain: SmartRefreshLayout? = null

    init {
        llCategory.setOnClickListener {
            // Nothing scrolls until setNestedScrollView has been called, because the view is null
            // before that.
            mNestedScrollView?.scrollTo(0, scrollHeight)
            // reset clears category, sort and page before the new choice, so picking a category
            // drops any sort chosen earlier, and the other way round.
            reset()
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            // mCategoryPopWin is assigned in initCategory during init, so the lateinit is set
            // before any click can arrive.
            XPopup.get(ctx).asCustom(mCategoryPopWin).atView(anchor).show()
        }

        llSort.setOnClickListener {
            mNestedScrollView?.scrollTo(0, scrollHeight)
            reset()
            tvSort.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.get(ctx).asCustom(mSortPopWin).atView(anchor).show()
        }

        llFilter.setOnClickListener {
            reset()
            // Set after reset, so this request goes out with this sort key and no category.
            mSort = "juli"
            mNestedScrollView?.scrollTo(0, scrollHeight)
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            requestShopList()
        }

        // A null or empty cateId leaves mCateId at its initial value.
        cateId?.takeIf { it.isNotEmpty() }?.let { mCateId = it }
        // Must run before the preload block below, which calls setCategoryDataList on
        // mCategoryPopWin.
        initCategory()
        initSort()
        initNearbyBiz()
        mShopListAdapter = HpShopListAdapter()
        //预加载的数据
        mallList?.let {
            //预加载的商家列表数据
            it.items?.let {
                // Preloaded shops show before any request; the autoRefresh in setRefreshLayout
                // later replaces them through clearAndAdd.
                mShopListAdapter?.data?.clearAndAdd(it)
            }
            //预加载的分类数据
            it.cate_items?.let {
                mCategoryPopWin.setCategoryDataList(it)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initCategory() {
        mCategoryPopWin = MallShopCategoryPopWin2(ctx)
        mCategoryPopWin.setListener(object : MallShopCategoryPopWin2.OnItemClickListener {
            override fun onClick(name: String?, id: String) {
                XPopup.get(ctx).dismiss()
                tvCategory.text = name
                mCateId = id
                requestShopList()
            }

        })
    }

    private fun initSort() {
        mSortPopWin = MallShopSortPopWin2(ctx)
        mSortPopWin.setListener(object : MallShopSortPopWin2.OnItemClickListener {
            override fun onClick(name: String?, groupby: String) {
                XPopup.get(ctx).dismiss()
                tvSort.text = name
                mSort = groupby
                requestShopList()
            }
        })
        // Titles and keys are parallel lists: index 0 pairs the popularity title with "views", and
        // index 1 pairs the star title with "score".
        val sortTitle = ArrayList<String>()
        val sortData = ArrayList<String>()
        sortTitle.add("按人气")
        sortTitle.add("按星级")
        sortData.add("views")
        sortData.add("score")
        mSortPopWin.setSortTitle(sortTitle)
        mSortPopWin.setSortDataList(sortData)
    }

    private fun initNearbyBiz() {

    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        mRecyclerView?.adapter = mShopListAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        srlMain = refreshLayout
        srlMain?.setOnLoadMoreListener {
            isLoadMore = true
            // The page is raised before requesting; the error handler lowers it again if this
            // request fails.
            mPage++
            requestShopList()
        }
        srlMain?.setOnRefreshListener {
            // Refresh goes back to the first page but keeps the current category and sort.
            mPage = 1
            requestShopList()
        }
        //自动刷新数据，获取初始数据
        srlMain?.autoRefresh()
    }

    fun setNestedScrollView(nestedScrollView: NestedScrollView) {
        mNestedScrollView = nestedScrollView
    }

    @SuppressLint("CheckResult")
    private fun requestShopList() {
        val rJson = JSONObject()
        rJson.put("page", mPage)
        rJson.put("lng", Api.LON)
        rJson.put("lat", Api.LAT)
        rJson.put("mall_cate_id", mCateId)
        rJson.put("groupby", mSort)
        HttpUtils.postWithObserver("mall/shop/items", rJson.toString())
            .map {
                Gson().fromJson<BaseResponse<ShopListBean>>(it, object : TypeToken<BaseResponse<ShopListBean>>() {}.type)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponse<ShopListBean>> { t ->
                if (isLoadMore) {
                    isLoadMore = false
                    srlMain?.finishLoadMore()
                    // A load-more result is appended to the list; the else branch replaces the
                    // whole list for a refresh or a filter change.
                    mShopListAdapter?.data?.addAll(t.data.items)
                } else {
                    mShopListAdapter?.data?.clearAndAdd(t.data.items)
                    srlMain?.finishRefresh()
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                if (isLoadMore) {
                    isLoadMore = false
                    mPage--
                }
                // Both are finished because either spinner could be running when the error
                // arrives.
                srlMain?.finishLoadMore()
                srlMain?.finishRefresh()
            })
    }

    /**
     * Returns to page 1 with no category or sort and greys all three labels; each click handler
     * then highlights its own label.
     */
    private fun reset() {
        mPage = 1
        mCateId = ""
        mSort = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))
    }
}

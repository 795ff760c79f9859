/*
 * Connects three tabs in a host view (category, sort and filter) to popup windows and reloads a
 * shop list whenever a popup selection changes. Each popup listener stores its choice in a field,
 * sets the page back to 1 and calls requestShopList. That method posts every current selection
 * with the location and page, parses the reply with Gson and, on the main thread, either replaces
 * the adapter's rows or appends them for load-more. Callers supply the RecyclerView, refresh
 * layout and scroll view through the setters, and load-more is driven by the refresh layout's
 * listener.
 */
package com.dorronor.mall.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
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
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.widget.WaiMaiShopCategoryPopWin
import com.dorronor.mall.widget.WaiMaiShopFilterPopWin
import com.dorronor.mall.widget.WaiMaiShopSortPopWin
import com.dorronor.waimai.model.HomeCategory
import com.dorronor.waimai.model.HomeShopItems
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shayu.waimai.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONObject

/**
 * In the constructor, view holds the tab widgets, anchor is where popups attach, scrollHeight is
 * the y offset the scroll view jumps to before a popup opens, and waimaiList is an already-loaded
 * page that setRecyclerView shows once.
 */
class WaiMaiShopCategory(private val ctx: Context, private val view: View, private val anchor: View, private val from: String, private val scrollHeight: Int, var waimaiList: HomeShopItems?) {
    /**
     * The three popups are assigned by the init* calls at the end of init, before any tab click
     * can read them.
     */
    private lateinit var mFilterPopWin: WaiMaiShopFilterPopWin
    private lateinit var mSortPopWin: WaiMaiShopSortPopWin
    private lateinit var mCategoryPopWin: WaiMaiShopCategoryPopWin
    private var mNestedScrollView: NestedScrollView? = null
    private var mNearbyAdapter: RvNearbyAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * True only between a load-more trigger and its response; it decides whether the response is
     * appended or replaces the list.
     */
    private var isLoadMore = false
    /**
     * Starts at 1; every new category, sort or filter choice sets it back to 1.
     */
    private var mPage = 1
    /**
     * The selection fields start empty and are sent unchanged in each request until a popup
     * listener overwrites them.
     */
    private var mCateId = ""
    private var mSort = ""
    private var mDelivery = ""
    private var mCoupons = ""
    private var mFeatures = ""
    /**
     * Looked up once from view at construction; if an id is absent, findViewById returns null and
     * setting the click listener in init throws.
     */
    private val llCategory = view.findViewById<LinearLayout>(R.id.llCategory)
    private val tvCategory = view.findViewById<TextView>(R.id.tvCategory)
    private val llSort = view.findViewById<LinearLayout>(com.dorronor.waimai.R.id.llSort)
    private val tvSort = view.findViewById<TextView>(com.dorronor.waimai.R.id.tvSort)
    private val llFilter = view.findViewById<LinearLayout>(R.id.llFilter)
    private val tvFilter = view.findViewById<TextView>(R.id.tvFilter)
    private var srlMain: SmartRefreshLayout? = null
    init {
        // Each tab click colours its label, scrolls the nested scroll view to scrollHeight when
        // one has been set, then shows its popup at anchor.
        llCategory.setOnClickListener {
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            mNestedScrollView?.scrollTo(0, scrollHeight)
            XPopup.get(ctx).asCustom(mCategoryPopWin).atView(anchor).show()
        }
        llSort.setOnClickListener {
            tvSort.setTextColor(Color.parseColor("#FF4D5B"))
            mNestedScrollView?.scrollTo(0, scrollHeight)
            XPopup.get(ctx).asCustom(mSortPopWin).atView(anchor).show()
        }
        llFilter.setOnClickListener {
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            mNestedScrollView?.scrollTo(0, scrollHeight)
            XPopup.get(ctx).asCustom(mFilterPopWin).atView(anchor).show()
        }
        // These run after the listeners are registered; that order works because the click lambdas
        // read the popups only when clicked.
        initCategory()
        initSort()
        initFilter()
    }

    private fun initCategory() {
        mCategoryPopWin = WaiMaiShopCategoryPopWin(ctx)
        mCategoryPopWin.setListener(object : WaiMaiShopCategoryPopWin.OnItemClickListener {
            // A category pick shows its title on the tab, stores its id and restarts from page 1
            // before reloading.
            override fun onClick(title: String, cateId: String) {
                tvCategory.text = title
                mCateId = cateId
                mPage = 1
                requestShopList()
            }
        })
        // The category tree arrives asynchronously with an empty body; the popup gets its primary
        // list only when this request succeeds, and nothing here handles failure.
        HttpUtils.postUrlWithBaseResponse(
            ctx,
            "client/waimai/cate/index",
            "",
            false,
            object : OnRequestSuccess<BaseResponse<HomeCategory>>() {
                public override fun onSuccess(url: String, data: BaseResponse<HomeCategory>) {
                    super.onSuccess(url, data)
                    mCategoryPopWin.setPrimaryDataList(data.data.items)
                }
            })
    }

    private fun initSort() {
        mSortPopWin = WaiMaiShopSortPopWin(ctx)
        mSortPopWin.setListener(object : WaiMaiShopSortPopWin.OnItemClickListener {
            override fun onClick(title: String, filter: String) {
                tvSort.text = title
                mSort = filter
                mPage = 1
                requestShopList()
            }
        })
        // Titles and keys are parallel lists handed to the popup in the same order, so index 2
        // pairs the highest-score title with "score". The listener receives the chosen title and
        // key.
        val sortTitles: MutableList<String> = ArrayList()
        val sortList: MutableList<String> = ArrayList()
        sortTitles.add(ctx.getString(com.dorronor.waimai.R.string.智能排序))
        sortTitles.add(ctx.getString(com.dorronor.waimai.R.string.距离最近))
        sortTitles.add(ctx.getString(com.dorronor.waimai.R.string.评分最高))
        sortTitles.add(ctx.getString(com.dorronor.waimai.R.string.销量最高))
        sortTitles.add(ctx.getString(com.dorronor.waimai.R.string.最早送达))
        sortTitles.add(ctx.getString(com.dorronor.waimai.R.string.起送最低价))
        sortList.add("default")
        sortList.add("juli")
        sortList.add("score")
        sortList.add("sales")
        sortList.add("ptime")
        sortList.add("price")
        mSortPopWin.setSortTitle(sortTitles)
        mSortPopWin.setSortDataList(sortList)
    }

    private fun initFilter() {
        mFilterPopWin = WaiMaiShopFilterPopWin(ctx)
        mFilterPopWin.setListener(object : WaiMaiShopFilterPopWin.OnItemClickListener {
            // Unlike the other two tabs, this listener leaves tvFilter's text unchanged and only
            // stores the three filter values.
            override fun onClick(delivery: String, coupons: String, features: String) {
                mDelivery = delivery
                mCoupons = coupons
                mFeatures = features
                mPage = 1
                requestShopList()
            }
        })
        // Same parallel pattern for the three groups: 3 delivery, 4 coupon and 5 feature entries,
        // with title i matching key i.
        val filterDeliveryTitle: MutableList<String> = ArrayList()
        val filterDelivery: MutableList<String> = ArrayList()
        filterDeliveryTitle.add(ctx.getString(com.dorronor.waimai.R.string.平台送))
        filterDeliveryTitle.add(ctx.getString(com.dorronor.waimai.R.string.商家送))
        filterDeliveryTitle.add(ctx.getString(com.dorronor.waimai.R.string.自提))
        filterDelivery.add("roof_pei")
        filterDelivery.add("shop_pei")
        filterDelivery.add("is_ziti")
        mFilterPopWin.setFilterDeliveryTitle(filterDeliveryTitle)
        mFilterPopWin.setFilterDelivery(filterDelivery)

        val filterCouponsTitle: MutableList<String> = ArrayList()
        val filterCoupons: MutableList<String> = ArrayList()
        filterCouponsTitle.add(ctx.getString(com.dorronor.waimai.R.string.满减优惠))
        filterCouponsTitle.add(ctx.getString(com.dorronor.waimai.R.string.满返优惠))
        filterCouponsTitle.add(ctx.getString(com.dorronor.waimai.R.string.首单优惠))
        filterCouponsTitle.add(ctx.getString(com.dorronor.waimai.R.string.进店领券))
        filterCoupons.add("manjian")
        filterCoupons.add("manfan")
        filterCoupons.add("youhui_first")
        filterCoupons.add("coupon")
        mFilterPopWin.setFilterCouponsTitle(filterCouponsTitle)
        mFilterPopWin.setFilterCoupons(filterCoupons)
        val filterBizFeatureTitle: MutableList<String> = ArrayList()
        val filterBizFeature: MutableList<String> = ArrayList()
        filterBizFeatureTitle.add(ctx.getString(com.dorronor.waimai.R.string.新店开业))
        filterBizFeatureTitle.add(ctx.getString(com.dorronor.waimai.R.string.在线支付))
        filterBizFeatureTitle.add(ctx.getString(com.dorronor.waimai.R.string.到店支付))
        filterBizFeatureTitle.add(ctx.getString(com.dorronor.waimai.R.string.免费配送))
        filterBizFeatureTitle.add(ctx.getString(com.dorronor.waimai.R.string.零元起送))
        filterBizFeature.add("is_new")
        filterBizFeature.add("online_pay")
        filterBizFeature.add("is_daofu")
        filterBizFeature.add("free_pei")
        filterBizFeature.add("zero_amount")
        mFilterPopWin.setFilterBizFeatureTitle(filterBizFeatureTitle)
        mFilterPopWin.setFilterBizFeature(filterBizFeature)
    }

    /**
     * The Disposable from subscribe is discarded, so the lint check for an unused result is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun requestShopList() {
        // The body sends a fixed index of "1", the coordinates from Api, the current page and each
        // stored selection under the server's field names.
        val json = JSONObject()
        json.put("index", "1")
        json.put("lng", Api.LON)
        json.put("lat", Api.LAT)
        json.put("cate_id", mCateId)
        json.put("page", mPage)
        json.put("order", mSort)
        json.put("pei_filter", mDelivery)
        json.put("youhui_filter", mCoupons)
        json.put("feature_filter", mFeatures)
        // The network call and Gson parsing run on a new thread. observeOn moves both consumers to
        // the main thread because they touch the adapter and refresh layout.
        HttpUtils.postWithObserver("client/waimai/shop/shoplist", json.toString())
            // parse the raw response into the shop list
            .map { Gson().fromJson<BaseResponse<HomeShopItems>>(it, object : TypeToken<BaseResponse<HomeShopItems>>() {}.type) }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // A load-more response clears the flag, stops the spinner and appends. For
                // example, page 2 adds to page 1's rows, while a new sort choice resets to page 1
                // and clears first.
                if (isLoadMore) {
                    isLoadMore = false
                    srlMain?.finishLoadMore()
                    mNearbyAdapter?.addItemDataList(it.data.items)
                } else {
                    mNearbyAdapter?.clear()
                    mNearbyAdapter?.addItemDataList(it.data.items)
                }
            }, Consumer {
                // On error the load-more spinner is stopped and a load-more gives its page back,
                // so the next response replaces or appends as it was asked to.
                Log.e("error", it.message.toString())
                if (isLoadMore) {
                    isLoadMore = false
                    // For example, a failed request for page 3 steps mPage back to 2, so the next
                    // load-more asks for page 3 again.
                    mPage--
                }
                srlMain?.finishLoadMore()
            })
    }

    /**
     * Creates a new adapter each call with the given style. A preloaded waimaiList fills it and is
     * then set to null, so a later call starts empty until a request returns.
     */
    fun setRecyclerView(style: String, recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        mNearbyAdapter = RvNearbyAdapter(ctx, style)
        mRecyclerView?.adapter = mNearbyAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
        if (waimaiList != null) {
            mNearbyAdapter?.clear()
            mNearbyAdapter?.addItemDataList(waimaiList!!.items)
            waimaiList = null
        }
    }

    /**
     * Each load-more sets the flag before raising the page, so the response handler appends rather
     * than replaces; page 1 becomes a request for page 2.
     */
    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        srlMain = refreshLayout
        srlMain?.setOnLoadMoreListener {
            isLoadMore = true
            mPage += 1
            requestShopList()
        }
    }

    /**
     * Used only by the tab clicks; when it is not set, the clicks skip the scroll and still show
     * the popup.
     */
    fun setNestedScrollView(nestedScrollView: NestedScrollView){
        mNestedScrollView = nestedScrollView
    }

    /**
     * Returns the page and every selection to their starting values and the tab labels to #333333.
     * It neither changes the label texts nor issues a request.
     */
    private fun reset(){
        mPage = 1
        mCateId = ""
        mSort = ""
        mDelivery = ""
        mCoupons = ""
        mFeatures = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))
    }
}

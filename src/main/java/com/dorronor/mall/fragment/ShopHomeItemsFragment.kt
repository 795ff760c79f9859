/*
 * Shows one shop category's products in a two-column grid and loads them page by page from the
 * mall/shop/product_items endpoint. initViews reads cateId and shopId from the arguments, turns
 * off pull-to-refresh and wires load-more to raise mPage. lazyLoads resets to page 1 and fetches.
 * getShopItems posts the ids and page, parses the reply off the main thread and, on the main
 * thread, replaces or appends the adapter data according to isLoadMore. Requests still pending are
 * dropped when the view is destroyed.
 */
package com.dorronor.mall.fragment

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.ShopHomeItemsAdapter
import com.dorronor.mall.model.ShopHomeItemsBean
import com.dorronor.waimai.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class ShopHomeItemsFragment : LazyFragment() {

    private lateinit var itemsAdapter: ShopHomeItemsAdapter


    /**
     * Page sent with the next request; lazyLoads resets it to 1, and each load-more raises it
     * before fetching.
     */
    private var mPage: Int = 1

    private var mCateId: String = ""
    private var mShopId: String = ""

    // Requests still running when the view goes are disposed in onDestroyView.
    private val disposables = CompositeDisposable()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_shop_home_items
    }

    override fun initViews() {
        val args = arguments
        mCateId = args?.getString("cateId") ?: ""
        mShopId = args?.getString("shopId") ?: ""

        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Set before the request so the success handler appends instead of replacing,
                    // and the error handler knows to give back the page.
                    isLoadMore = true
                    mPage++
                    getShopItems()
                }
            })

        itemsAdapter = ShopHomeItemsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvShopItems).adapter = itemsAdapter
        requireView().findViewById<RecyclerView>(R.id.rvShopItems).itemAnimator =
            DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rvShopItems).layoutManager =
            GridLayoutManager(context, 2)
    }

    override fun lazyLoads() {
        mPage = 1
        getShopItems()
    }

    private var isLoadMore = false
    private fun getShopItems() {
        val json = JSONObject()
        json.put("cate_id", this.mCateId)
        json.put("shop_id", this.mShopId)
        json.put("page", this.mPage)
        disposables.add(HttpUtils.postWithObserver(
            "mall/shop/product_items",
            json.toString()
        )
            // Parse the raw response into the typed bean
            .map {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds data as ShopHomeItemsBean rather than a plain map.
                Gson().fromJson<BaseResponse<ShopHomeItemsBean>>(
                    it,
                    object : TypeToken<BaseResponse<ShopHomeItemsBean>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    if (isLoadMore) {
                        isLoadMore = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain)
                            .finishLoadMore()
                        // Load-more results go after what is already listed, so page 2's items
                        // follow page 1's.
                        itemsAdapter.data.addAll(it.data!!.items)
                    } else {
                        // A first-page load goes through clearAndAdd instead and does not call
                        // finishLoadMore.
                        itemsAdapter.data.clearAndAdd(it.data!!.items)
                    }

                },
                Consumer<Throwable> {
                    it.printStackTrace()
                    // A failed load-more gives its page back and ends the footer, so the next
                    // pull asks for the same page again.
                    if (isLoadMore) {
                        isLoadMore = false
                        mPage--
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishLoadMore()
                }
            ))
    }

    override fun onDestroyView() {
        // clear disposes the pending requests but leaves the container usable, so a view created
        // again can add new ones.
        disposables.clear()
        super.onDestroyView()
    }


}

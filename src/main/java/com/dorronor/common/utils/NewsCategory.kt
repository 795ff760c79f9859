/*
 * Connects a news list and a category tab bar to a paged news endpoint. The constructor fills the
 * RecyclerView adapter with the component's starting news items and the tab navigator with its
 * categories. The instance then tracks one current category and page. Choosing a different tab
 * resets to page 1 and fetches it, and the refresh layout's load-more raises the page and fetches
 * the next one. requestPageData posts category and page, parses the JSON reply with Gson and
 * applies it to the adapter on the main thread.
 */
package com.dorronor.common.utils

import android.annotation.SuppressLint
import android.content.Context

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.adapter.CateNavigatorAdapter
import com.dorronor.common.adapter.NewsAdapter
import com.dorronor.common.model.BaseItems
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.model.NewsInfoBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.json.JSONObject

class NewsCategory(
    private val context: Context,
    indicator: MagicIndicator,
    recyclerView: RecyclerView,
    private val refresh: SmartRefreshLayout,
    newsComponent: NewsComponent,
    private var adapter: NewsAdapter = NewsAdapter(context)
) {
    /**
     * Optional scroll container; when set, each change of category scrolls it to scrollHeight so
     * the list's top comes into view.
     */
    private var nestedScrollView: NestedScrollView? = null
    private var scrollHeight = 0
    fun setNestedScrollView(view: NestedScrollView, scrollHeight: Int) {
        this.nestedScrollView = view
        this.scrollHeight = scrollHeight
    }

    /**
     * currentPage and currentCateId are shared by the tab listener, the load-more listener and the
     * response check, which drops answers for a category that is no longer current.
     */
    private var currentPage = 0
    private var currentCateId = ""

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The component's own items are shown at once, before any request.
        adapter.addData(newsComponent.news_items)
        recyclerView.adapter = adapter
        refresh.setOnLoadMoreListener {
            // The page is raised before the request, so two quick load-mores ask for two different
            // pages.
            currentPage++
            requestPageData(currentCateId, currentPage)
        }

        val navigator = CommonNavigator(context)
        val cateNavigatorAdapter = CateNavigatorAdapter()
        val helper = FragmentContainerHelper(indicator)
        cateNavigatorAdapter.onCateSelectListener = { cateInfoBean, i ->
            if (currentCateId != cateInfoBean.cate_id) {
                currentCateId = cateInfoBean.cate_id
                currentPage = 1
                requestPageData(currentCateId, currentPage)
                // The helper only moves the indicator; the list content comes from the request
                // above.
                helper.handlePageSelected(i)
                nestedScrollView?.scrollTo(0, scrollHeight)
            }

        }

        cateNavigatorAdapter.addData(newsComponent.cate_items)
        navigator.adapter = cateNavigatorAdapter
        indicator.navigator = navigator
        // These starting values make the preloaded items count as page 1 of category "0", so the
        // first load-more asks for page 2 of "0".
        currentPage = 1
        currentCateId = "0"
    }

    @SuppressLint("CheckResult")
    private fun requestPageData(cateId: String?, page: Int) {
        // Example body: {"cate_id":"0","page":2}.
        val postBody =
            JSONObject().apply { put("cate_id", cateId);put("page", page) }.toString()
        HttpUtils.postWithObserver("news/news/getNews", postBody)
            .map {
                // The anonymous TypeToken subclass keeps the nested generic type at runtime, so
                // items parse as NewsInfoBean and not as plain maps.
                Gson().fromJson<BaseResponse<BaseItems<NewsInfoBean>>>(
                    it,
                    object : TypeToken<BaseResponse<BaseItems<NewsInfoBean>>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Page 1 replaces the list and later pages append. A failed request gives the
                // page back and ends the load-more. An answer or failure for a category no longer
                // shown only ends the load-more.
                if (cateId != currentCateId) {
                    refresh.finishLoadMore()
                    return@Consumer
                }
                if (page == 1) {
                    adapter.clearData()
                }
                adapter.addData(it.data.items)
                // Redraws the whole list, both after a replace and after an append.
                adapter.notifyDataSetChanged()
                refresh.finishLoadMore()
            }, Consumer<Throwable> {
                it.printStackTrace()
                if (page > 1 && cateId == currentCateId) currentPage--
                refresh.finishLoadMore()
            })
    }
}

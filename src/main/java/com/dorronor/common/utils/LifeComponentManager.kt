/*
 * Drives one feed section inside a scrolling page: it binds a title, a tab indicator, a category
 * grid and a paged list from a LifeComponent, then reloads the list whenever a tab, category or
 * load-more changes the query. The lifefrom value picks the mode: "life" shows fixed string-array
 * tabs whose index is sent as status, while other values use category tabs and a grid that share
 * selectSubCategory and are kept in step through containerHelper. Category choices come from a
 * dialog whose data is fetched once and cached. All list loads go through requestListData, which
 * reads currentPage, status and selectSubCategory as shared query state.
 */
package com.dorronor.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.adapter.HpSubCategoryAdapter2
import com.dorronor.common.adapter.LifeCateNavigatorAdapter
import com.dorronor.common.adapter.LifeListAdapter
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.dialog.HpSelectCateDialog
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.model.BaseItems
import com.dorronor.common.model.HpCateInfoBean
import com.dorronor.common.model.LifeComponent
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.waimai.R
import com.dorronor.waimai.utils.GsonConvertForRx
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.json.JSONObject

class LifeComponentManager(private val context: Context, private val componentView: View, private val nestedScrollView: SuperNestedScrollView, lifeComponent: LifeComponent) {
    private val TAG = LifeComponentManager::class.java.canonicalName
    private val indicator: MagicIndicator = componentView.findViewById(R.id.mi_indicator)
    private var category: RecyclerView = componentView.findViewById(R.id.rvCateList)
    private var list: RecyclerView = componentView.findViewById(com.shayu.waimai.R.id.rvList)
    private var refresh: SmartRefreshLayout = componentView.findViewById(com.shayu.waimai.R.id.srlMain)
    /**
     * Mode value checked throughout: "life", "second" and any other value lay out and filter
     * differently.
     */
    private var lifeFrom: String = lifeComponent.lifefrom
    private var commentType: String = lifeComponent.comment

    private lateinit var navigatorAdapter: LifeCateNavigatorAdapter
    private lateinit var containerHelper: FragmentContainerHelper
    private lateinit var categoryAdapter: HpSubCategoryAdapter2
    private lateinit var listAdapter:LifeListAdapter

    /**
     * Cached category tree for the selection dialog; it stays null until the first successful
     * fetch, so a failed fetch lets the next open retry.
     */
    private var cateListData: List<HpCateInfoBean>? = null

    /**
     * Page of the last requested load; reset to 1 on every filter change and moved back by one
     * when a later page fails.
     */
    private var currentPage = 1
    /**
     * Index of the tapped fixed tab, set only in "life" mode; while null it is left out of the
     * request.
     */
    private var status: Int? = null
    /**
     * Current category filter; null means no category ids are sent with the list request.
     */
    private var selectSubCategory: HpCateInfoBean.HpSubCateInfoBean? = null

    init {
        componentView.findViewById<TextView>(R.id.tv_title).text = lifeComponent.life_title
        // Pull-to-refresh is off; only load-more is wired, and page 1 reloads come from filter
        // changes.
        refresh.setEnableRefresh(false)
        // set Navigator
        val commonNavigator = CommonNavigator(context)
        // Tabs are stretched to fill the width only for the fixed "life" tabs.
        commonNavigator.isAdjustMode = lifeFrom == "life"
        navigatorAdapter = LifeCateNavigatorAdapter()
        containerHelper = FragmentContainerHelper(indicator)
        commonNavigator.adapter = navigatorAdapter
        indicator.navigator = commonNavigator

        category.layoutManager = GridLayoutManager(context, 3)
        categoryAdapter = HpSubCategoryAdapter2(context)
        category.adapter = categoryAdapter
        // RecycleView List
        list.layoutManager = if (lifeFrom == "second") GridLayoutManager(context, 2) else LinearLayoutManager(context)
        listAdapter = LifeListAdapter(context, commentType)
        // Items shipped with the component are shown right away, before any request; the first
        // page 1 load replaces them.
        listAdapter.addData(lifeComponent.items)
        list.adapter = listAdapter


        // In "life" mode the title and category grid are hidden, and the tabs come from a fixed
        // string array, each wrapped as a sub-category holding only a title.
        if (lifeFrom == "life") {
            componentView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            indicator.visibility = View.VISIBLE
            category.visibility = View.GONE
            navigatorAdapter?.notSelectFlag = false
            val titles = context.resources.getStringArray(R.array.life_navigators).map {
                HpCateInfoBean.HpSubCateInfoBean().apply { title = it }
            }.toList()
            navigatorAdapter?.addData(titles)
            navigatorAdapter?.notifyDataSetChanged()

        }

        // Listeners are attached last, after every adapter they touch has been assigned.
        initListener()
    }

    private fun initListener() {
        categoryAdapter?.setOnItemClickListener(object : BaseListener<HpCateInfoBean.HpSubCateInfoBean> {
            override fun onItemClick(position: Int, itemInfo: HpCateInfoBean.HpSubCateInfoBean?) {
                // A null item opens the category selection dialog instead of loading the list.
                if (itemInfo != null) {
                    selectSubCategory = itemInfo
                    currentPage = 1
                    // The flag is reset only when set, so the navigator is redrawn at most once
                    // per tap.
                    if (navigatorAdapter.notSelectFlag) {
                        navigatorAdapter.notSelectFlag = false
                        navigatorAdapter.notifyDataSetChanged()
                    }
                    // The grid position is reused as the tab index, which keeps both views on the
                    // same entry only while both adapters hold the same list, as the dialog
                    // confirm sets up.
                    containerHelper.handlePageSelected(position)
                    requestListData(currentPage)
                } else {
                    showCateSelectDialog()
                }
            }
        })
        navigatorAdapter?.onCateSelectListener = { itemInfo, index ->
            if (lifeFrom != "life") {
                // Re-tapping the category already chosen does nothing, so the same filter is not
                // reloaded; the grid is told about the choice so it mirrors the tab.
                if (itemInfo.cate_id != selectSubCategory?.cate_id) {
                    currentPage = 1
                    selectSubCategory = itemInfo
                    categoryAdapter.setSelectSubCategory(itemInfo)
                    if (navigatorAdapter.notSelectFlag) {
                        navigatorAdapter.notSelectFlag = false
                        navigatorAdapter.notifyDataSetChanged()
                    }
                    containerHelper.handlePageSelected(index)
                    requestListData(currentPage)
                }
            } else {
                // Fixed tabs: each tap, even on the current tab, restarts at page 1 with the tab
                // index as status.
                currentPage = 1
                status = index
                containerHelper.handlePageSelected(index)
                requestListData(currentPage)
            }
        }

        refresh.setOnLoadMoreListener {
            // The page is advanced first so the request asks for the next page; the error handler
            // steps back if it fails.
            currentPage++
            requestListData(currentPage)
        }

        // No scroll listener is added in "life" mode, so the indicator keeps the visibility set in
        // init.
        val scrollView = if (lifeFrom == "life") null else nestedScrollView
        // Shows the indicator once the list has scrolled up to the sticky position
        scrollView?.addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val isSticky = scrollY >= refresh.top - dp2px(40, context).toInt() - 10 + componentView.top
            var visibility = if (isSticky) View.VISIBLE else View.GONE
            // An empty category grid keeps the indicator hidden whatever the scroll position.
            if (categoryAdapter.isEmpty()) {
                visibility = View.GONE
            }
            // Visibility is written only on change, since this runs on every scroll event.
            if (visibility != indicator.visibility) {
                indicator.visibility = visibility
            }
        })
    }

    /**
     * 资讯列表
     */
    @SuppressLint("CheckResult")
    private fun requestListData(page: Int) {
        // Builds the filter from shared state: page, comment type and mode always, status and
        // category ids only when set.
        val jsonBody = JSONObject()
        jsonBody.put("page", currentPage)
        jsonBody.put("comment_type", commentType)
        jsonBody.put("from", lifeFrom)
        status?.let { jsonBody.put("status", it) }
        selectSubCategory?.run {
            // cat_id carries the parent id and cate_id the sub-category's own id.
            jsonBody.put("cat_id", parent_id)
            jsonBody.put("cate_id", cate_id)
        }
        val jsonString = jsonBody.toString()
        HttpUtils.postWithObserver<BaseResponse<BaseItems<LifeInfoBean>>>("life/life/items", jsonString)
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<LifeInfoBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A page 1 result replaces the list and later pages append to it. A failed
                    // request gives the page back and ends the load-more.
                    if (page == 1) {
                        listAdapter.clearData()
                    }
                    listAdapter.addData(it.data.items)
                    listAdapter.notifyDataSetChanged()
                    refresh.finishLoadMore()
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    // Only later pages roll back; a failed page 1 keeps currentPage at 1 and
                    // leaves the old list in place.
                    if (page > 1) currentPage--
                    refresh.finishLoadMore()
                })
    }

    /**
     * Fetches the category tree; on success it caches the tree and calls showCateSelectDialog
     * again, which now takes the dialog branch, while on failure a toast is shown and the cache
     * stays null.
     */
    @SuppressLint("CheckResult")
    private fun requestCateList() {
        val json = JSONObject()
        json.put("from", lifeFrom)
        val jsonString = json.toString()

        HttpUtils.postWithObserver<BaseResponse<BaseItems<HpCateInfoBean>>>("life/cate/items", jsonString)
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<HpCateInfoBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribe(Consumer {
                    cateListData = it.data.items
                    showCateSelectDialog()
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    ToastUtil.show(R.string.网络请求失败)
                })
    }

    private fun showCateSelectDialog() {
        // The first call only triggers the fetch; the dialog then appears from the fetch callback.
        if (cateListData == null) {
            requestCateList()
        } else {
            // The dialog gets the full tree plus the grid's current list as its starting choice.
            val selectCateDialog = HpSelectCateDialog(context, cateListData!!, categoryAdapter.getCateList())
            selectCateDialog.setOnConfirmClickListener {
                // On confirm the chosen list replaces both the grid and the tabs, so their
                // positions line up.
                categoryAdapter?.apply {
                    clearData()
                    addData(it)
                    notifyDataSetChanged()
                }
                val selectedSubCategoryIndex = categoryAdapter.getSelectedSubCategoryIndex()
                navigatorAdapter?.apply {
                    clearData()
                    addData(it)
                    // When the current choice is not in the new list (index below 0), the tabs are
                    // drawn with nothing selected.
                    notSelectFlag = selectedSubCategoryIndex < 0
                    notifyDataSetChanged()
                }
                // If the choice survives, only the indicator moves and the list is not reloaded,
                // since the filter is unchanged; if it was dropped, the filter is cleared and page
                // 1 reloads without a category.
                if (selectedSubCategoryIndex >= 0) {
                    containerHelper.handlePageSelected(selectedSubCategoryIndex)
                } else if (selectSubCategory != null) {
                    selectSubCategory = null
                    currentPage = 1
                    requestListData(currentPage)
                }
            }
            selectCateDialog.show()
        }

    }

}

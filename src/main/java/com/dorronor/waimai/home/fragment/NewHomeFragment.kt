/*
 * Builds the app's home page from a module list that the server describes, after it finds where
 * the user is. Location comes first. Once permission is granted, a one-shot AMap fix fills the
 * coordinates and city code; otherwise the user picks an address. Then requestModule fetches the
 * module JSON, and initModule turns each entry into a view in llModule, setting up the search bar,
 * background and barrage as it goes. The header's search bar starts a POI search, and the first
 * result becomes the address text. A red packet request made while the privacy flag is set waits
 * until the privacy dialog is dismissed. Barrage items pass through an unbounded channel: batches
 * from the page load and from a 60-second timer are pushed in, and one coroutine shows them one by
 * one.
 */
package com.dorronor.waimai.home.fragment

import android.Manifest
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.dialog.PrivacyProtocolDialog
import com.dorronor.common.model.HongbaoData
import com.dorronor.common.model.HpLifeRecommendBean
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.LifeComponent
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.model.PrivacyProtocolInfoBean
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getStatusBarHeight
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBackgroundBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpBarrageBean
import com.dorronor.mall.model.HpBarrageItemBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpHeaderBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.utils.HpJsonParser
import com.dorronor.mall.utils.HpModuleParser
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopCartActivity
import com.dorronor.waimai.dialog.RedPacketDialog
import com.dorronor.waimai.fragment.WaiMai_HomeFragment
import com.dorronor.waimai.home.activity.ReceivingAddressActivity
import com.dorronor.waimai.litepal.ShopCarOperator
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.ScreenUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own location, POI and scroll listener, and a MainScope coroutine scope, so
 * its launched coroutines run on the main thread until onDestroy cancels the scope.
 */
class NewHomeFragment : Fragment(), AMapLocationListener, PoiSearch.OnPoiSearchListener,
        NestedScrollView.OnScrollChangeListener, CoroutineScope by MainScope() {
    private val TAG = NewHomeFragment::class.java.canonicalName

    private lateinit var rxPermissions: RxPermissions

    /**
     * This one-shot location client is made in onViewCreated and released in onDestroyView.
     */
    private lateinit var mGpsLocation: AMapLocationClient

    private lateinit var mGpsLocationOps: AMapLocationClientOption
    /**
     * lateinit, assigned only inside configSearchBar for the three known header styles, so reading
     * it before a header module has been handled throws.
     */
    private lateinit var tvAddress: TextView
    /**
     * These are set by configSearchBar according to the header style. The long and weather styles
     * set rlSearchBox and rlAddress; the short style sets rlSearchBar, which onScrollChange
     * shrinks.
     */
    private var rlSearchBox: RelativeLayout? = null
    private var rlSearchBar: RelativeLayout? = null
    private var rlAddress: RelativeLayout? = null
    /**
     * Last known coordinates, from a location fix or a picked address. They are 0.0 until either
     * arrives and are copied into Api.LON and Api.LAT.
     */
    private var mLng: Double = 0.toDouble()
    private var mLat: Double = 0.toDouble()
    /**
     * Address picked in ReceivingAddressActivity. While it is set, configSearchBar shows it
     * instead of a POI title if the freshly inflated address view is empty.
     */
    private var selectAddress: String? = null
    /**
     * Pixel value of 44 dp, set by configSearchBar and passed to the shop, goods and news module
     * builders. It stays 0 until a header module has been handled.
     */
    private var mHeight = 0
    /**
     * Floor width of the shrinking search bar: 112 dp in pixels, for example 336 px at density 3.
     */
    private var mSearchBarWidth = 0F
    /**
     * Full width of the search bar, taken on the first scroll event that sees the bar; 0 means it
     * has not been measured yet.
     */
    private var mSearchBarFullWidth = 0
    /**
     * Set by a loginSuccess event and used up the next time the page becomes visible in
     * onHiddenChanged.
     */
    private var loginFlag = false
    private var preCityId: String? = null
    /**
     * True when requestRedPackage was held back by the privacy flag. The privacy dialog's dismiss
     * listener clears it and tries again.
     */
    private var shouldRequestRedPackage = false
    /**
     * Timer that refetches barrage items. configBarrage starts it and onDestroy cancels it.
     */
    private val mBarrageTimer = RequestBarrageTimer()

    /**
     * City code for the POI search. It starts as "0" and is replaced by the location fix or by the
     * picked address.
     */
    private var mCityCode = "0"

    /**
     * Queue between barrage producers and the single display loop. Its capacity is unlimited, so
     * send never suspends, and items from all fetches wait in order until they are shown.
     */
    private var barrageChannel = Channel<HpBarrageItemBean.ItemsBean>(Channel.UNLIMITED)

    /**
     * Redraw hooks for list modules built in the last initModule pass. The list is cleared at the
     * start of each pass, so adapters of removed views are no longer notified.
     */
    private var updateListListeners = ArrayList<UpdateListListener>()

    /**
     * Registration lasts until onDestroy, so events also arrive while the page is hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Stopping the timer ends the refetches, and cancelling the scope ends the barrage display
     * loop and any channel sends still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mBarrageTimer.cancel()
        this.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The client made in onViewCreated stops and lets go of this fragment, its listener.
        mGpsLocation.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_new_home, container, false)
    }

    /**
     * REFRESH_SHOPITEM updates the cart badge only while the cart button is shown, which happens
     * after a shop module whose from is not all. loginSuccess only sets a flag; the red packet
     * request waits until the page is shown again.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == WaiMai_HomeFragment.REFRESH_SHOPITEM) {
            if (requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).visibility == View.VISIBLE) {
                updateCommodityCount()
            }
        } else if ("loginSuccess" == event.message) {
            loginFlag = true
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lyRoot = requireView().findViewById<CoordinatorLayout>(R.id.lyRoot)
        val statusBarHeight = getStatusBarHeight(activity!!)
        // Top padding equal to the status bar height keeps the content below the status bar.
        lyRoot.setPadding(requireView().findViewById<CoordinatorLayout>(R.id.lyRoot).left, statusBarHeight, requireView().findViewById<CoordinatorLayout>(R.id.lyRoot).right, requireView().findViewById<CoordinatorLayout>(R.id.lyRoot).bottom)
        // 112 dp in pixels, the smallest width onScrollChange lets the search bar reach.
        mSearchBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112F, resources.displayMetrics)
        // Only pull-to-refresh is used, and each refresh requests the whole module list again.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableLoadMore(false)
        requireView().findViewById<SuperNestedScrollView>(R.id.nsvMain).addOnScrollChangeListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnRefreshListener { requestModule() }
        // A single fix in high-accuracy mode; the result comes back through onLocationChanged on
        // this fragment.
        mGpsLocation = AMapLocationClient(context)
        mGpsLocationOps = AMapLocationClientOption()
        mGpsLocationOps.isOnceLocation = true
        mGpsLocationOps.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mGpsLocation.setLocationOption(mGpsLocationOps)
        mGpsLocation.setLocationListener(this)

        // Location starts only after the permission result. If the permissions are refused, a
        // dialog offers manual address choice instead.
        rxPermissions = RxPermissions(activity!!)
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(Consumer { granted ->
            if (granted!!) {
                mGpsLocation.startLocation()
            } else {
                onLocationPermissionDenied()
            }
        })
        // The locate link opens address selection with location_by_self set. The result comes back
        // to onActivityResult under REQUEST_ADDRESS.
        requireView().findViewById<TextView>(R.id.tv_locate).setOnClickListener {
            startActivityForResult(Intent(context, ReceivingAddressActivity::class.java).putExtra("location_by_self", true), REQUEST_ADDRESS)
        }
        // Stopping and then starting the one-shot client runs a new fix, so a failed one can be
        // retried.
        requireView().findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            mGpsLocation.stopLocation()
            mGpsLocation.startLocation()
        }
        // The display loop starts here and waits on the channel until configBarrage or the timer
        // supplies items.
        startShowBarrage()
    }

    /**
     * The dialog cannot be cancelled, so its manual-location button, which opens address
     * selection, is the only way out.
     */
    private fun onLocationPermissionDenied() {
        val appName = getString(R.string.app_name)
        context!!.run {
            val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.定位权限)
                    .setMessage(getString(R.string.permission_tip, appName))
                    .setPositiveButton(R.string.手动定位) { dialog, which ->
                        startActivityForResult(Intent(context, ReceivingAddressActivity::class.java).putExtra("location_by_self", true), REQUEST_ADDRESS)
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .create()
            // AlertDialog buttons can be looked up only once the dialog is shown, so the button
            // colour is set in the show listener.
            dialog.setOnShowListener(LocationPermissionDialogShowListener(dialog))
            dialog.show()
        }
    }

    /**
     * 定位回调
     */
    override fun onLocationChanged(location: AMapLocation) {
        // errorCode 0 means a successful fix. Success stores the coordinates globally, loads the
        // modules, fetches the privacy text if it is still required, and then asks for a red
        // packet, which is deferred while the privacy flag is set. Failure shows the failure panel
        // and still tells MainActivity that startup finished.
        if (location.errorCode == 0) {
            requireView().findViewById<View>(R.id.location_failed).visibility = View.GONE
            mCityCode = location.cityCode
            mLng = location.longitude
            Api.LON = mLng
            mLat = location.latitude
            Api.LAT = mLat
            requestModule()
            // Hawk flag that reads as true when nothing is stored. It decides whether the privacy
            // text is fetched.
            val showPrivacyProtocol: Boolean = Hawk.get("showPrivacyProtocol", true)
            if (showPrivacyProtocol) {
                requestPrivacyProtocol()
            }
            requestRedPackage()
        } else {
            requireView().findViewById<View>(R.id.location_failed).visibility = View.VISIBLE
            if (activity is MainActivity) {
                (activity as MainActivity).initialSuccessful()
            }
        }
    }

    /**
     * On success the dialog shows the server's intro and link. On failure it shows the default
     * text. Both callbacks return early once the fragment has no context.
     */
    private fun requestPrivacyProtocol() {
        HttpUtils.postUrlWithBaseResponse(context, "magic/privacy_policy", "", false, object : OnRequestSuccess<BaseResponse<PrivacyProtocolInfoBean?>?>() {
            override fun onSuccess(url: String?, data: BaseResponse<PrivacyProtocolInfoBean?>?) {
                super.onSuccess(url, data)
                if (context == null) return
                // A reply without a data object shows no dialog at all.
                data?.data?.run { showPrivacyProtocolDialog(intro, link) }
            }

            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                e?.printStackTrace()
                if (context == null) return
                showPrivacyProtocolDialog()
            }
        })
    }

    /**
     * The defaults give the bundled text with no link, which is what the failure path uses.
     */
    private fun showPrivacyProtocolDialog(content: String? = getString(R.string.default_privacy_protocol_content), link: String? = null) {
        context!!.run {
            val dialog = PrivacyProtocolDialog(this, content, link)
            // Dismissing the dialog retries a red packet request that was deferred.
            // requestRedPackage checks the flag again, so the request is deferred once more if the
            // flag is still true.
            dialog.setOnDismissListener {
                if (shouldRequestRedPackage) {
                    shouldRequestRedPackage = false
                    requestRedPackage()
                }
            }
            dialog.show()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestModule() {
        // A refresh re-renders the whole module list. Errors from a single module are caught, so
        // the refresh indicator is always finished afterwards. A reply that comes after the page's
        // view is gone is dropped.
        HttpUtils.postWithObserver("client/index/index", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { json ->
                    if (view == null) return@Consumer
                    try {
                        initModule(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A reply that arrives hides the location failure panel, including one shown
                    // after a failed fix.
                    requireView().findViewById<View>(R.id.location_failed).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                }, Consumer { e ->
                    if (view == null) return@Consumer
                    // An error only ends the refresh indicator; the modules from the previous load
                    // stay on screen.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                    Log.e(TAG, e.message.toString())
                })

    }

    /**
     * Rebuilds llModule from scratch, adding views in the order of the parsed wrappers. It runs on
     * the main thread from requestModule, and requestModule catches its exceptions, so a module
     * that fails to parse stops the views that come after it.
     */
    private fun initModule(json: String) {
        val srlMain = requireView().findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Nested scrolling between the scroll view and the refresh layout is ended, both touch and
        // fling, before the content is replaced.
        requireView().findViewById<SuperNestedScrollView>(R.id.nsvMain).onStopNestedScroll(srlMain, ViewCompat.TYPE_TOUCH)
        requireView().findViewById<SuperNestedScrollView>(R.id.nsvMain).onStopNestedScroll(srlMain, ViewCompat.TYPE_NON_TOUCH)
        requireView().findViewById<LinearLayout>(R.id.llModule).removeAllViews()
        updateListListeners.clear()
        val gson = Gson()
        // Each wrapper carries a module name and its raw element JSON. itemsList holds side data
        // by key and is read here under waimai, mall, product and barrage.
        val hpWrapperList = HpJsonParser.parse(json)
        val itemsList = HpJsonParser.parseListItem(json)
        // The cart button is hidden by default. Only a shop module whose from is not all shows it
        // again.
        requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).visibility = View.GONE
        for (hpWrapper in hpWrapperList) {
            // Entries without a module name are skipped, and names not listed below match no
            // branch and add no view.
            if (hpWrapper.module == null) continue

            when (hpWrapper.module) {
                "waimai_product" -> {
                    //外卖商品
                    val product = gson.fromJson<HpRecommendProduct>(hpWrapper.element, HpRecommendProduct::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseRecommendProduct(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, product))
                }
                "waimai_shop" -> {
                    //外卖推荐商家
                    val shop = gson.fromJson<HpRecommendShop>(hpWrapper.element, HpRecommendShop::class.java)
                    // Only a RecyclerView result that already has an adapter is registered for
                    // redraws.
                    val shopView = HpModuleParser.parseRecommendShop(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, shop)
                    val shopRecyclerView = shopView as? RecyclerView
                    shopRecyclerView?.run {
                        adapter?.run {
                            updateListListeners.add(AdapterUpdateListener(this))
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(shopView)
                }
                "shop" -> {
                    var shopItems: HomeShopItems? = null
                    var shopList: ShopListBean? = null
                    // Either side list may be missing; the shop builder then gets null for it.
                    if (itemsList["waimai"] != null) {
                        shopItems = gson.fromJson<HomeShopItems>(itemsList["waimai"], HomeShopItems::class.java)
                    }
                    if (itemsList["mall"] != null) {
                        shopList = gson.fromJson<ShopListBean>(itemsList["mall"], ShopListBean::class.java)
                    }
                    val shop = gson.fromJson<HpShopBean>(hpWrapper.element, HpShopBean::class.java)
                    if (shop.from != "all") {
                        requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).visibility = View.VISIBLE
                        updateCommodityCount()
                        requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).setOnClickListener { startActivity(Intent(context, ShopCartActivity::class.java)) }

                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).visibility = View.GONE
                    }
                    // mHeight is set only by the header module. A shop placed before the header
                    // gets the value from an earlier pass, or 0 on the first pass.
                    val shopView = HpModuleParser.parseShop(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, shop, mHeight, getStatusBarHeight(activity!!), shopItems, shopList)
                    // The listener reads rvShops' adapter each time it runs, so an adapter
                    // attached later is still used; a missing rvShops makes the listener do
                    // nothing.
                    val shopViewRecyclerView = shopView.findViewById<RecyclerView>(R.id.rvShops)
                    updateListListeners.add(ShopListUpdateListener(shopViewRecyclerView))
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(shopView)
                }
                "header" -> {
                    //首页搜索栏配置
                    val header = gson.fromJson<HpHeaderBean>(hpWrapper.element, HpHeaderBean::class.java)
                    // Header, background and barrage modules change fixed parts of the page and
                    // add nothing to llModule.
                    configSearchBar(header, mLng, mLat, mCityCode)
                }
                "banner" -> {
                    //轮播
                    val banner = gson.fromJson<HpBannerBean>(hpWrapper.element, HpBannerBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseBanner(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, banner))
                }
                "product" -> {
                    //商品
                    var product: GoodsBean? = null
                    if (itemsList["product"] != null) {
                        product = gson.fromJson<GoodsBean>(itemsList["product"], GoodsBean::class.java)
                    }
                    val goods = gson.fromJson<HpGoodsBean>(hpWrapper.element, HpGoodsBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseGoods(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, goods, mHeight, getStatusBarHeight(activity!!), product))
                }
                "newstuijian" -> {
                    val newsRecommend = gson.fromJson<HpNewsRecommend>(hpWrapper.element, HpNewsRecommend::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseNewsRecommend(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, newsRecommend))
                }

                "cate" -> {
                    //分类
                    val category = gson.fromJson<HpCategoryBean>(hpWrapper.element, HpCategoryBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseCategory(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, category))
                }
                "cut" -> {
                    //砍价
                    val bargain = gson.fromJson<HpBargainBean>(hpWrapper.element, HpBargainBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseBargain(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, bargain))
                }
                "tuijian" -> {
                    //推荐
                    val recommend = gson.fromJson<HpRecommendBean>(hpWrapper.element, HpRecommendBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseRecommend(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, recommend))
                }
                "activity" -> {
                    //活动
                    val activity = gson.fromJson<HpActivityBean>(hpWrapper.element, HpActivityBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseActivity(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, activity))
                }
                "keyword" -> {
                    //热门关键字
                    val keyword = gson.fromJson<HpKeywordBean>(hpWrapper.element, HpKeywordBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseHotSearchKey(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, keyword))
                }
                "pintuan" -> {
                    //拼团
                    val groupBuy = gson.fromJson<HpGroupBuyBean>(hpWrapper.element, HpGroupBuyBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseGroupBuy(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, groupBuy))
                }
                "news" -> {
                    val news = gson.fromJson<NewsComponent>(hpWrapper.element, NewsComponent::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseNewsComponent(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, news, mHeight, getStatusBarHeight(activity!!)))
                }
                "qiang" -> {
                    //秒杀商品
                    val rushBuy = gson.fromJson<HpRushBuyBean>(hpWrapper.element, HpRushBuyBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseRushBuy(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, rushBuy))
                }
                "gonggao" -> {
                    //首页公告
                    val gonggao = gson.fromJson<HomeGonggaoBean>(hpWrapper.element, HomeGonggaoBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parserGonggao(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, gonggao))
                }
                "lifetuijian" -> {
                    //生活推荐
                    val lifeRecommend = gson.fromJson<HpLifeRecommendBean>(hpWrapper.element, HpLifeRecommendBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseLifeRecommend(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, lifeRecommend))
                }
                "lifelist" -> {
                    //生活列表
                    val lifeList = gson.fromJson<LifeComponent>(hpWrapper.element, LifeComponent::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseLifeComponent(requireView().findViewById<LinearLayout>(R.id.llModule) as ViewGroup, lifeList, requireView().findViewById<SuperNestedScrollView>(R.id.nsvMain)))
                }
                "background" -> {
                    //背景
                    val background = gson.fromJson<HpBackgroundBean>(hpWrapper.element, HpBackgroundBean::class.java)
                    configBackground(background)
                }
                "barrage" -> {
                    //弹幕
                    val barrage: BaseItems<HpBarrageItemBean.ItemsBean>? = if (itemsList["barrage"] != null) {
                        gson.fromJson(itemsList["barrage"], BarrageItemsTypeToken().type)
                    } else {
                        null
                    }
                    configBarrage(gson.fromJson<HpBarrageBean>(hpWrapper.element, HpBarrageBean::class.java), barrage?.items)
                }

            }
        }
        (activity as? MainActivity)?.initialSuccessful()
    }

    /**
     * Every list module rebinds its items from their current data when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        for (l in updateListListeners) {
            l.onUpdateList()
        }
    }

    /**
     * Coming back into view does the same redraw, then handles a login that happened while the
     * page was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "hidden:$hidden")
        if (!hidden) {
            for (l in updateListListeners) {
                l.onUpdateList()
            }
            if (loginFlag) {
                onLoginStateChange(true)
                loginFlag = false
            }
        }
    }

    private fun onLoginStateChange(loginState: Boolean) {
        if (loginState) {
            requestRedPackage()
        }
    }

    /**
     * While the privacy flag is set, the request is only recorded in shouldRequestRedPackage, and
     * the privacy dialog's dismiss listener retries it. Otherwise the red packet dialog opens only
     * when the reply has a non-empty item list and the fragment still has a context.
     */
    private fun requestRedPackage() {
        val showPrivacyProtocol: Boolean = Hawk.get("showPrivacyProtocol", true)
        if (showPrivacyProtocol) {
            shouldRequestRedPackage = true
            return
        }
        HttpUtils.postUrlWithBaseResponse(context, "client/waimai/index/getTjHongbao", "", false, object : OnRequestSuccess<BaseResponse<HongbaoData>>() {
            override fun onSuccess(url: String?, data: BaseResponse<HongbaoData>?) {
                super.onSuccess(url, data)
                if (data?.data?.hongBao?.items?.isEmpty() == false && context != null) {
                    RedPacketDialog(context!!, data!!.data.hongBao).show()
                }
            }

            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                e?.printStackTrace()
            }
        })
    }

    /**
     * A hash is put in front of background_color before parsing, so the value is plain hex digits:
     * FF5500 becomes #FF5500.
     */
    private fun configBackground(hpBackgroundBean: HpBackgroundBean) {
        if (!TextUtils.isEmpty(hpBackgroundBean.background_color)) {
            requireView().findViewById<CoordinatorLayout>(R.id.lyRoot).setBackgroundColor(Color.parseColor("#${hpBackgroundBean.background_color}"))
        }

        if (!TextUtils.isEmpty(hpBackgroundBean.background)) {
            val targetView = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val drawable = BitmapDrawable(this@NewHomeFragment.resources, resource)
                    // The height is scaled to the screen width while keeping the aspect ratio. A
                    // 750 by 1500 image on a 1080 px wide screen gives scale 2 and a height of
                    // 2160 px.
                    val scale = 1.0f * drawable.intrinsicHeight / drawable.intrinsicWidth
                    val params = requireView().findViewById<ImageView>(R.id.ivBackground).layoutParams
                    params.height = (resources.displayMetrics.widthPixels * scale).toInt()
                    requireView().findViewById<ImageView>(R.id.ivBackground).layoutParams = params
                    requireView().findViewById<ImageView>(R.id.ivBackground).setImageDrawable(drawable)
                }

            }
            // Glide.with(this) binds the load to the fragment's lifecycle.
            Glide.with(this).asBitmap().load(hpBackgroundBean.background).into(targetView)
        }
    }

    /**
     * 配置首页样式
     */
    private fun configSearchBar(searchBean: HpHeaderBean, lng: Double, lat: Double, cityCode: String) {
        // The 44 dp value is kept in mHeight for the module builders and is also the collapsed
        // toolbar's height.
        mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44F, resources.displayMetrics).toInt()
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout).minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44F, resources.displayMetrics).toInt()
        // Each call removes the previous header before inflating one of three layouts chosen by
        // defaultX; any other value leaves the toolbar empty.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout).removeAllViews()
        var view: View? = null
        when (searchBean.defaultX) {
            "long_so" -> {
                Log.e("view", "so_long")
                view = LayoutInflater.from(context).inflate(R.layout.search_box_1, requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout), false)
                val tvSearch = view.findViewById<TextView>(R.id.tv_search)
                val ivLocation = view.findViewById<ImageView>(R.id.iv_location)
                val ivArrowDown = view.findViewById<ImageView>(R.id.iv_arrow_down)
                rlAddress = view.findViewById(R.id.rl_address)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBox = view.findViewById(R.id.rl_search_box)
                tvAddress.setTextColor(Color.parseColor("#${searchBean.color}"))
                Glide.with(context!!).asBitmap().load(searchBean.arrowd).into(ivArrowDown)
                Glide.with(context!!).asBitmap().load(searchBean.location).into(ivLocation)
                tvSearch.text = searchBean.so_title
            }
            "short_so" -> {
                Log.e("view", "so_short")
                view = LayoutInflater.from(context).inflate(R.layout.search_box_2, requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout), false)
                val tvSearch = view.findViewById<TextView>(R.id.tv_search)
                val ivLocation = view.findViewById<ImageView>(R.id.iv_location)
                val ivArrowDown = view.findViewById<ImageView>(R.id.iv_arrow_down)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBar = view.findViewById(R.id.rl_search_bar)
                tvAddress.setTextColor(Color.parseColor("#${searchBean.color}"))
                Glide.with(context!!).asBitmap().load(searchBean.arrowd).into(ivArrowDown)
                Glide.with(context!!).asBitmap().load(searchBean.location).into(ivLocation)
                tvSearch.text = searchBean.so_title
            }
            "have_weather" -> {
                Log.e("view", "have_weather")
                val weatherDTO = searchBean.weather
                view = LayoutInflater.from(context).inflate(R.layout.search_box_3, requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout), false)
                val tvSearch = view.findViewById<TextView>(R.id.tv_search)
                val ivLocation = view.findViewById<ImageView>(R.id.iv_location)
                val ivArrowDown = view.findViewById<ImageView>(R.id.iv_arrow_down)
                rlAddress = view.findViewById(R.id.rl_address)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBox = view.findViewById(R.id.rl_search_box)
                tvSearch.text = searchBean.so_title
                tvAddress.setTextColor(Color.parseColor("#${searchBean.color}"))
                Glide.with(context!!).asBitmap().load(searchBean.arrowd).into(ivArrowDown)
                Glide.with(context!!).asBitmap().load(searchBean.location).into(ivLocation)
                val ivWeather = view.findViewById<ImageView>(R.id.iv_weather)
                Glide.with(context!!).asBitmap().load(weatherDTO.icon).into(ivWeather)
                val tvDegree = view.findViewById<TextView>(R.id.tv_degree)
                tvDegree.text = weatherDTO.temperature
                val tvWeather = view.findViewById<TextView>(R.id.tv_weather)
                tvWeather.text = weatherDTO.title
                val tvAir = view.findViewById<TextView>(R.id.tv_air_quality)
                tvAir.text = weatherDTO.indicator
            }

        }
        // Unlike the address text colour, the header background colour goes through
        // Utils.parseColor.
        if (!TextUtils.isEmpty(searchBean.background_color) && view != null) {
            view.setBackgroundColor(Utils.parseColor(searchBean.background_color))
        }
        if (view != null) {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout).addView(view)
        }
        // A picked address is used only when the fresh address view is still empty. Otherwise, or
        // when no address was picked, the address comes from a POI search around the current
        // coordinates.
        if (!TextUtils.isEmpty(selectAddress)) {
            if (TextUtils.isEmpty(tvAddress.text.toString())) {
                tvAddress.text = selectAddress
                Api.address = selectAddress
            } else {
                searchPoi(lng, lat, cityCode)
            }
        } else
            searchPoi(lng, lat, cityCode)


        // Tapping the address opens address selection without location_by_self, unlike the locate
        // link.
        tvAddress.setOnClickListener {
            val intent = Intent()
            intent.setClass(context, ReceivingAddressActivity::class.java)
            startActivityForResult(intent, REQUEST_ADDRESS)
        }
        // The target depends on so: waimai opens NewSearchActivity, life and mall open
        // MallSearchActivity, and any other value does nothing.
        rlSearchBox?.setOnClickListener {
            when (searchBean.so) {
                "waimai" -> {
                    val intent = Intent()
                    intent.setClass(context, NewSearchActivity::class.java)
                    startActivity(intent)
                }
                "life", "mall" -> {
                    startActivity(MallSearchActivity.buildIntent(context!!))
                }
            }
        }
        // Same routing for the short style's search bar.
        rlSearchBar?.setOnClickListener {
            when (searchBean.so) {
                "waimai" -> {
                    val intent = Intent()
                    intent.setClass(context, NewSearchActivity::class.java)
                    startActivity(intent)
                }
                "life", "mall" -> {
                    startActivity(MallSearchActivity.buildIntent(context!!))
                }
            }
        }
    }

    /**
     * 发起POI查询
     */
    private fun searchPoi(lng: Double, lat: Double, cityCode: String) {
        // The keyword is empty, so every POI of the listed types inside the search bound is a
        // candidate.
        val poiQuery = PoiSearch.Query("", "学校|商务住宅|门牌信息", cityCode)
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，
        //cityCode表示POI搜索区域
        val poiSearch = PoiSearch(context, poiQuery)
        // The method takes longitude first but LatLonPoint takes latitude first, hence the order
        // of the arguments. The radius is 3000 m.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 3000)//设置周边搜索的中心点以及半径
        poiSearch.setOnPoiSearchListener(this)
        // The answer arrives in onPoiSearched on this fragment.
        poiSearch.searchPOIAsyn()
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // A failed search, an empty result or a first POI without a title shows the "locating"
        // text. Otherwise the first POI title is shown. The text is also copied into Api.address.
        tvAddress.text = (if (rCode == AMapException.CODE_AMAP_SUCCESS) result?.pois?.firstOrNull()?.title else null)
            ?: "正在定位..."
        Api.address = tvAddress.text.toString()
    }

    /**
     * No single-POI lookup is started in this class, so this callback has nothing to do.
     */
    override fun onPoiItemSearched(poiItem: PoiItem, i: Int) {
    }

    /**
     * The background image moves up by the scroll offset, so it scrolls along with the content.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        requireView().findViewById<ImageView>(R.id.ivBackground).translationY = scrollY.toFloat().unaryMinus()
        if (rlSearchBar != null) {
            // The search bar shrinks as the page scrolls, with 112 dp as its floor. For example,
            // with a toolbar 120 px tall, scrollY 60 gives rate 0.5. A 600 px bar becomes max(300,
            // 112 dp in px). It starts from the bar's full width, taken before the first change, so
            // scrolling back to the top gives the full bar again.
            val rate = (1F * scrollY) / requireView().findViewById<CollapsingToolbarLayout>(R.id.toolBarLayout).height
            val params = rlSearchBar?.layoutParams
            if (mSearchBarFullWidth == 0) mSearchBarFullWidth = rlSearchBar?.width ?: 0
            val newWidth = Math.max((1 - rate) * mSearchBarFullWidth, mSearchBarWidth)

            params?.width = newWidth.toInt()
            rlSearchBar?.requestLayout()
        }
        // The animation plays once each time the scroll passes 200 px on the way down.
        if (scrollY > 200 && oldScrollY <= 200) {
            hideShopCar()
        }

    }

    /**
     * Slides the cart button in from the right while fading it from half to full opacity over 300
     * ms; fillAfter keeps the final state once the animation ends.
     */
    private fun hideShopCar() {
        val fromAlphe = 0.5f
        val toAlphe = 1.0f
        val alphaAnimation = AlphaAnimation(fromAlphe, toAlphe)
        alphaAnimation.duration = 300

        val translateAnimation: TranslateAnimation
        // shopCarLeft holds the button's horizontal center, and xDelta is its distance to the
        // screen's right edge. With a 1080 px screen, button right 1040 and width 120, the center
        // is 980 and xDelta is 100.
        val shopCarLeft = requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).right - requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).width / 2
        val xDelta = ScreenUtils.getScreenSize(context).widthPixels - shopCarLeft
        translateAnimation = TranslateAnimation(xDelta.toFloat(), 0f, 0f, 0f)
        translateAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(translateAnimation)
        requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).startAnimation(animationSet)
    }

    /**
     * show_face "1" shows the logo image beside the barrage text; any other value hides it. Items
     * from this page load are queued, and the 60-second refetch timer starts.
     */
    private fun configBarrage(barrageBean: HpBarrageBean, barrageList: List<HpBarrageItemBean.ItemsBean>?) {
        requireView().findViewById<ImageView>(R.id.ivLogo).visibility = if (barrageBean.show_face == "1") View.VISIBLE else View.GONE
        barrageList?.run {
            appendBarrageToChannel(this)
        }
        mBarrageTimer.start()
    }


    @SuppressLint("CheckResult")
    private fun getBarrage() {
        // Fetches the next barrage batch. subscribeOn applies upstream, so BarrageMapper also
        // parses on the io thread before the result reaches the main thread.
        HttpUtils.postWithObserver("client/index/getBarrage", "")
                .map(BarrageMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResponse<HpBarrageItemBean>> { response ->
                    response.data.items?.run {
                        // A reply whose items are null adds nothing to the queue.
                        appendBarrageToChannel(this)
                    }
                }, BarrageErrorHandler)
    }

    /**
     * Sending from one coroutine keeps the batch in order. With unlimited capacity the sends
     * finish without waiting for the display loop.
     */
    private fun appendBarrageToChannel(barrageList: List<HpBarrageItemBean.ItemsBean>) {
        launch {
            for (barrage in barrageList) {
                barrageChannel.send(barrage)
            }
        }
    }

    /**
     * The single consumer shows an item and then waits 10 s, so items appear one every 10 seconds
     * however many are queued. The loop ends when the scope is cancelled.
     */
    private fun startShowBarrage() {
        launch {
            for (barrage in barrageChannel) {
                showBarrage(barrage)
                delay(10000)
            }
        }
    }

    /**
     * Clears any running animation on the barrage row, loads the avatar into ivLogo, then starts
     * the show animator and a hide animator whose start is delayed by 4000 ms.
     */
    private fun showBarrage(item: HpBarrageItemBean.ItemsBean) {
        if (requireView().findViewById<View>(R.id.lyBarrage).visibility != View.VISIBLE)
            requireView().findViewById<View>(R.id.lyBarrage).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.lyBarrage).clearAnimation()
        context!!.run {
            Glide.with(this).asBitmap().load(item.photo).into(requireView().findViewById<ImageView>(R.id.ivLogo))
            // The text is the item's title, its formatted time and a fixed order suffix.
            requireView().findViewById<TextView>(R.id.tvBarrage).text = "${item.title} ${item.format_time}下了单›"
            val animIn = AnimatorInflater.loadAnimator(this, R.animator.anim_obj_barrage_show)
            animIn.setTarget(requireView().findViewById<View>(R.id.lyBarrage))
            animIn.start()
            val animOut = AnimatorInflater.loadAnimator(this, R.animator.anim_obj_barrage_hide)
            animOut.startDelay = 4000
            animOut.setTarget(requireView().findViewById<View>(R.id.lyBarrage))
            animOut.start()
        }
    }

    @SuppressLint("CheckResult")
    private fun updateCommodityCount() {
        ShopCarOperator.getInstance().shopcarCommodityCount
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Int> { count -> view?.findViewById<TextView>(R.id.tv_commodity_count)?.text = count.toString() }, Consumer<Throwable> { e ->
                    view?.findViewById<TextView>(R.id.tv_commodity_count)?.text = 0.toString()
                    e.printStackTrace()
                })
    }

    /**
     * Public way to reload the modules, the same as pull-to-refresh.
     */
    fun refreshData() {
        Log.d("home", "home页面开始刷新数据了...")
        requestModule()
    }

    /**
     * Handles the address picker result. The picked address is shown and stored, its coordinates
     * and city code replace the located ones, and the modules reload. Missing coordinates become
     * 0.0, and a missing city code becomes an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            var address: String? = data?.getStringExtra("address")
            var cityCode: String? = data?.getStringExtra("cityCode")
            // tvAddress is lateinit and set only after a header module has been handled. Before
            // that, the assignment throws and is caught, but selectAddress is already stored, so
            // the next configSearchBar shows it.
            try {
                selectAddress = address
                tvAddress.text = selectAddress
                Api.address = selectAddress
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mLng = data?.getDoubleExtra("lng", 0.0) ?: 0.0
            mLat = data?.getDoubleExtra("lat", 0.0) ?: 0.0
            Api.LON = mLng
            Api.LAT = mLat
            mCityCode = cityCode ?: ""
            requestModule()
        }
    }

    companion object {
        /**
         * Request code used by every address picker launch and checked in onActivityResult.
         */
        private const val REQUEST_ADDRESS = 291
    }

    /**
     * A 60-second countdown whose 1-second ticks are ignored. onFinish restarts the countdown and
     * then fetches, so a fetch happens about once a minute until onDestroy cancels the timer.
     */
    inner class RequestBarrageTimer : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            mBarrageTimer.start()
            getBarrage()
        }

    }

    /**
     * Keeps the AlertDialog itself, because getButton belongs to AlertDialog and not to the
     * DialogInterface passed to onShow.
     */
    private class LocationPermissionDialogShowListener(private val dialog: AlertDialog) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLACK)
        }
    }

    /**
     * Redraws the adapter captured when the recommended shop module was built.
     */
    private class AdapterUpdateListener(private val adapter: RecyclerView.Adapter<*>) : UpdateListListener {
        override fun onUpdateList() {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Looks up the adapter on every call, unlike AdapterUpdateListener; a null RecyclerView or
     * adapter makes the call do nothing.
     */
    private class ShopListUpdateListener(private val recyclerView: RecyclerView?) : UpdateListListener {
        override fun onUpdateList() {
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the generic element type available at runtime, so Gson can build BaseItems of barrage
     * items.
     */
    private class BarrageItemsTypeToken : TypeToken<BaseItems<HpBarrageItemBean.ItemsBean>>()

    // 将弹幕接口返回的json解析为响应对象
    private class BarrageMapper : Function<String, BaseResponse<HpBarrageItemBean>> {
        /**
         * Parses the whole reply into a BaseResponse. If Gson throws on malformed JSON, the
         * exception inside map is delivered to BarrageErrorHandler.
         */
        override fun apply(json: String): BaseResponse<HpBarrageItemBean> {
            return Gson().fromJson(json, object : TypeToken<BaseResponse<HpBarrageItemBean>>() {}.type)
        }
    }

    /**
     * Fetch errors are only printed. The timer has already restarted before the fetch, so the next
     * fetch still happens.
     */
    private object BarrageErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }
}

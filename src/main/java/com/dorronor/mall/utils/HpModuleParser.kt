/*
 * Builds home-page module views from server-supplied module beans, one function per module type.
 * Most functions inflate a layout inside the given parent without attaching it, then read keys
 * such as defaultX, title.style, adminClass or lifefrom to choose the layout, layout manager and
 * adapter. The caller adds the returned view itself. Clicks go to listener classes built from the
 * bean and parent, so these functions hold no click logic of their own. The shop, goods, news and
 * life modules only look up their views and pass them to global-layout listeners, which finish
 * setup once the tree has been laid out.
 */
package com.dorronor.mall.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.CommunityListAdapter
import com.dorronor.common.adapter.HouseListAdapter
import com.dorronor.common.adapter.JobListAdapter
import com.dorronor.common.adapter.SecondHandListAdapter
import com.dorronor.common.adapter.TopicListAdapter
import com.dorronor.common.model.HpLifeRecommendBean
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.LifeInfoBean
import com.dorronor.common.model.LifeComponent
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.parseColor
import com.dorronor.common.utils.Utils
import com.dorronor.common.widget.UPMarqueeView
import com.dorronor.mall.adapter.HpBargainCardAdapter
import com.dorronor.mall.adapter.HpBargainLargeAdapter
import com.dorronor.mall.adapter.HpBargainListAdapter
import com.dorronor.mall.adapter.HpCouponAreaAdapter
import com.dorronor.mall.adapter.HpGroupBuyCardAdapter
import com.dorronor.mall.adapter.HpGroupBuyLargeAdapter
import com.dorronor.mall.adapter.HpGroupBuyListAdapter
import com.dorronor.mall.adapter.HpRecommendCardAdapter
import com.dorronor.mall.adapter.HpRecommendLargeAdapter
import com.dorronor.mall.adapter.HpRecommendListAdapter
import com.dorronor.mall.adapter.HpRecommendProductAdapter
import com.dorronor.mall.adapter.HpRushBuyCardAdapter
import com.dorronor.mall.adapter.HpRushBuyLargeAdapter
import com.dorronor.mall.adapter.HpRushBuyListAdapter
import com.dorronor.mall.adapter.MallCateVpAdapter
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.dp2px
import com.dorronor.mall.widget.RvItemDecoration
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.SameCityTuijianAdapter
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.utils.GlideImageLoader
import com.dorronor.waimai.widget.RecommendWrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner

import kotlin.DeprecationLevel

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Has no mutable state, so its functions can be called in any order and any number of times. Each
 * call builds a new view tree from the bean it receives.
 */
object HpModuleParser {

    private val TAG = HpModuleParser::class.java.canonicalName

    /**
     * 热搜关键字
     */
    fun parseHotSearchKey(parent: ViewGroup, data: HpKeywordBean): View {
        // Passing parent with attachToRoot false gives the root layout params generated by parent
        // but does not add it, which later code relies on when it reads layout.layoutParams.
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_hotsearch_key, parent, false)
        val llKeys = layout.findViewById<LinearLayout>(R.id.ll_hot_search)
        // Clears any children declared in the XML, so the row ends up with exactly one TextView
        // per keyword, in data.content order.
        llKeys.removeAllViews()

        // The count is read once, so the last-item check and every click listener see the same
        // keyword count.
        val size = data.content.size
        data.content.forEachIndexed { index, it ->
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Each keyword gets 8 dp of margin on both sides, converted to pixels for the screen
            // density. At density 3 that is 24 px per side, so adjacent keywords sit 48 px apart.
            lp.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, parent.context.resources.displayMetrics).toInt()
            lp.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, parent.context.resources.displayMetrics).toInt()
            // The first keyword loses its start margin and the last loses its end margin, so the
            // row lines up with its edges. A single keyword meets both conditions and ends up with
            // no margins at all.
            if (index == 0) lp.marginStart = 0
            if (index == size - 1) lp.marginEnd = 0
            val keyword = it.keyword
            val tv = TextView(parent.context)
            tv.text = keyword
            // data.color must be hex digits without the leading '#', which is added here.
            // Color.parseColor throws IllegalArgumentException on a malformed string, and that
            // exception stops the whole module from being built.
            tv.setTextColor(Color.parseColor("#" + data.color))
            tv.layoutParams = lp
            // Each keyword gets its own listener, which holds its text along with the shared
            // parent, keyword count, bean and row.
            tv.setOnClickListener(HotSearchKeyClickListener(keyword, parent, size, data, llKeys))
            llKeys.addView(tv)
        }

        // The background changes only when background_color is non-empty; otherwise the XML
        // background stays.
        if (!TextUtils.isEmpty(data.background_color))
            layout.setBackgroundColor(Utils.parseColor(data.background_color))
        return layout
    }


    /**
     * 分类（四宫格，五宫格）
     */
    fun parseCategory(parent: ViewGroup, data: HpCategoryBean): View {
        // Builds the category pager: the ViewPager with its adapter, plus one indicator dot per
        // page.
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_category, parent, false)
        val vpParams = layout.layoutParams
        // The height is a fixed fraction of the screen width, so the pager keeps its proportion on
        // every device. A 1080 px wide screen gives 1080 / 2.2058823 ≈ 489.6, truncated to 489 px.
        vpParams.height = (parent.context.resources.displayMetrics.widthPixels / 2.2058823f).toInt()
        layout.layoutParams = vpParams

        val vp = layout.findViewById<ViewPager>(R.id.vpCategory)
        val llDots = layout.findViewById<LinearLayout>(R.id.llDots)
        // The page listener receives the dot row so that it can work with the dots as pages
        // change.
        vp.addOnPageChangeListener(CategoryPageChangeListener(llDots))
        // Only "four" and "five" are handled. Any other value leaves the pager without an adapter
        // and adds no dots, so the dot row is hidden further down.
        when (data.defaultX) {
            // 四个
            "four" -> {
                // One dot per page of eight entries. For example, 17 entries give ceil(17 / 8.0) =
                // ceil(2.125) = 3 dots, and an empty list gives 0 dots.
                val count = Math.ceil(data.content.size / 8.0).toInt()
                (0 until count).forEach {
                    val dot = View(parent.context)
                    dot.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    // Dot size and margins are raw pixels, not dp, so the dots shrink on denser
                    // screens.
                    val dotLp = LinearLayout.LayoutParams(10, 10)
                    dotLp.marginStart = 8
                    dotLp.marginEnd = 8
                    llDots.addView(dot, dotLp)
                }
                // The value 4 passed to the adapter goes with the divisor of eight used for the
                // dot count. Change the two together or the dot count will not match the pages.
                val vpAdapter = MallCateVpAdapter(parent.context, 4)
                vpAdapter.setData(data)
                // The listener is passed without being constructed, so one shared instance handles
                // clicks from every four-style category module.
                vpAdapter.setOnCateClickListener(FourCateClickListener)
                vp.adapter = vpAdapter
            }
            // 五个宫格
            "five" -> {
                // Ten entries per page here. For example, 23 entries give ceil(2.3) = 3 dots.
                val count = Math.ceil(data.content.size / 10.0).toInt()
                (0 until count).forEach {
                    val dot = View(parent.context)
                    dot.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    val dotLp = LinearLayout.LayoutParams(10, 10)
                    dotLp.marginStart = 8
                    dotLp.marginEnd = 8
                    llDots.addView(dot, dotLp)
                }
                // The value 5 goes with the divisor of ten above, just as 4 goes with eight.
                val vpAdapter = MallCateVpAdapter(parent.context, 5)
                vpAdapter.setData(data)
                vpAdapter.setOnCateClickListener(FiveCateClickListener)
                vp.adapter = vpAdapter
            }
        }
        // One page or none needs no indicator, so the row shows only when there are at least two
        // dots.
        llDots.visibility = if (llDots.childCount <= 1) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(data.background_color))
            layout.setBackgroundColor(Utils.parseColor(data.background_color))
        return layout
    }


    /**
     * 首页banner
     */
    fun parseBanner(parent: ViewGroup, data: HpBannerBean): View {
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_looper_banner, parent, false)

        // The banner's layout params are edited in place and then reassigned, so the new height
        // takes effect.
        val banner = layout.findViewById<Banner>(R.id.lyBanner)
        val displayMetrics = parent.context.resources.displayMetrics
        val lp = banner.layoutParams
        // The banner height follows the width ratio named by adminClass: "p31" is width / 3 (1080
        // -> 360), "p54" is width / 1.25 (1080 -> 864), "p72" is width / 3.5 (1080 -> 308), "p169"
        // is width / 1.7777778 (1080 -> 607), and "p11" is square. Any other value keeps the
        // height from the layout.
        when (data.adminClass) {
            "p31" -> lp.height = (displayMetrics.widthPixels.toDouble() / 3).toInt()
            "p54" -> lp.height = (displayMetrics.widthPixels.toDouble() / 1.25).toInt()
            "p72" -> lp.height = (displayMetrics.widthPixels / 3.5).toInt()
            "p11" -> lp.height = displayMetrics.widthPixels
            "p169" -> lp.height = (displayMetrics.widthPixels / 1.7777778f).toInt()
        }
        banner.layoutParams = lp


        // Only each entry's banner image is collected, in content order. Page positions therefore
        // match the order of data.content, which both listeners receive.
        val list = mutableListOf<Any>()
        data.content.forEach { list.add(it.banner) }
        banner.isAutoPlay(true)
        // While autoplay is on, pages turn every 1500 ms.
        banner.setDelayTime(1500)
        banner.setImages(list)
        banner.setImageLoader(GlideImageLoader())
        // 不滚动: the pages are still built and open their links, but do not turn by themselves
        if ("hide" == data.banner_lunbo) {
            banner.isAutoPlay(false)
            // When autoplay is off, a click listener is also put on the banner view itself, in
            // addition to the per-page listener set below.
            banner.setOnClickListener(BannerClickListener(data))
        }
        // The page listener receives the whole bean rather than the image list.
        banner.setOnBannerListener(BannerPageListener(data))
        // start() is called last, after the images, loader, delay and autoplay are set, because
        // the Banner library builds its pages from that configuration when it starts.
        banner.start()
        if (!TextUtils.isEmpty(data.background_color))
            layout.setBackgroundColor(Utils.parseColor(data.background_color))
        return layout
    }


    /**
     * 批发（抢购）
     */
    fun parseRushBuy(parent: ViewGroup, data: HpRushBuyBean): View {
        // Builds the rush-buy module: an optional title image and one list whose style comes from
        // defaultX.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_rush_to_buy, parent, false)
        // title
        val ivTitle = layout.findViewById<ImageView>(R.id.ivTitle)
        // The title image shows only for style "show", loaded as a bitmap through Glide, and only
        // then gets a click listener. Any other style hides it.
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener(RushBuyTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // data
        if (data.items == null || data.items.isEmpty()) {
            layout.visibility = View.GONE
            return layout
        }
        val rvRecommend = layout.findViewById<RecyclerView>(R.id.rvRushBuy)
        // defaultX picks the row style. "big" and "small" use one-column lists with different
        // adapters, and "middle" uses a two-column grid. Any other value leaves the RecyclerView
        // with no layout manager and no adapter, so it shows nothing.
        when(data.defaultX) {
            "big" -> {
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                // Every adapter here takes data.newX.color. The items are appended to the
                // adapter's own data list before the adapter is attached.
                val adapter = HpRushBuyLargeAdapter(data.newX.color)
                adapter.data.addAll(data.items)
                rvRecommend.adapter = adapter
            }
            "middle" -> {
                rvRecommend.layoutManager = GridLayoutManager(parent.context, 2)
                // Only the grid style adds an item decoration, built with 8 and true.
                rvRecommend.addItemDecoration(RvItemDecoration(parent.context, 8, true))
                val adapter = HpRushBuyCardAdapter(data.newX.color)
                adapter.data.addAll(data.items)
                rvRecommend.adapter = adapter
            }
            "small" -> {
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRushBuyListAdapter(data.newX.color)
                adapter.data.addAll(data.items)
                rvRecommend.adapter = adapter
            }
        }
        return layout
    }


    /**
     * 拼团（团购）
     */
    fun parseGroupBuy(parent: ViewGroup, data: HpGroupBuyBean): View {
        // Builds the group-buy module: an optional title image and one list whose style comes from
        // defaultX.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_group_buy, parent, false)
        // title
        val ivTitle = layout.findViewById<ImageView>(R.id.ivTitle)
        // Title handling matches the rush-buy module: the image and listener apply only for style
        // "show".
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener(GroupBuyTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // data
        layout.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "big" -> {
                val rvData = layout.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvData.layoutManager = LinearLayoutManager(parent.context)
                // Only the large style also receives data.button alongside the color.
                val adapter = HpGroupBuyLargeAdapter(data.newX.color, data.button)
                adapter.data.addAll(data.items)
                rvData.adapter = adapter
            }
            "middle" -> {
                val rvData = layout.findViewById<RecyclerView>(R.id.rvGroupBuy)
                // This two-column grid has no item decoration, unlike the rush-buy grid.
                rvData.layoutManager = GridLayoutManager(parent.context, 2)
                val adapter = HpGroupBuyCardAdapter(data.newX.color)
                adapter.data.addAll(data.items)
                rvData.adapter = adapter
            }
            "small" -> {
                val rvData = layout.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvData.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpGroupBuyListAdapter(data.newX.color)
                adapter.data.addAll(data.items)
                rvData.adapter = adapter
            }
        }
        return layout
    }

    /**
     * 砍价
     */
    fun parseBargain(parent: ViewGroup, data: HpBargainBean): View {
        // Builds the bargain module: an optional title image and one list whose style comes from
        // defaultX.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_bargain, parent, false)
        // title
        val ivTitle = layout.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener(BargainTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // data
        layout.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "big" -> {
                val recyclerView = layout.findViewById<RecyclerView>(R.id.rvBargain)
                recyclerView.layoutManager = LinearLayoutManager(parent.context)
                // All three bargain styles receive the same newX.style, newX.color and button.
                // Only the adapter class and the layout manager differ.
                val adapter = HpBargainLargeAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items)
                recyclerView.adapter = adapter
            }
            "middle" -> {
                val recyclerView = layout.findViewById<RecyclerView>(R.id.rvBargain)
                recyclerView.layoutManager = GridLayoutManager(parent.context, 2)
                val adapter = HpBargainCardAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items)
                recyclerView.adapter = adapter
            }
            "small" -> {
                val recyclerView = layout.findViewById<RecyclerView>(R.id.rvBargain)
                recyclerView.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpBargainListAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items)
                recyclerView.adapter = adapter
            }
        }
        return layout
    }

    /**
     * 推荐（热门）
     */
    fun parseRecommend(parent: ViewGroup, data: HpRecommendBean): View {
        // Builds the recommend module: an optional title image and one list whose style comes from
        // defaultX.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_recommend, parent, false)
        // title
        val ivTitle = layout.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener(RecommendTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // data
        layout.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "big" -> {
                // The list id comes from com.shayu.waimai.R, not from the imported R class used
                // for the layout and the title.
                val rvRecommend = layout.findViewById<RecyclerView>(com.shayu.waimai.R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                // As with bargain, every style gets newX.style, newX.color and button. "middle"
                // alone switches to a two-column grid.
                val adapter = HpRecommendLargeAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items)
                rvRecommend.adapter = adapter
            }
            "middle" -> {
                val rvRecommend = layout.findViewById<RecyclerView>(com.shayu.waimai.R.id.rvRecommend)
                rvRecommend.layoutManager = GridLayoutManager(parent.context, 2)
                val adapter = HpRecommendCardAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items)
                rvRecommend.adapter = adapter
            }
            "small" -> {
                val rvRecommend = layout.findViewById<RecyclerView>(com.shayu.waimai.R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRecommendListAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items)
                rvRecommend.adapter = adapter
            }
        }

        return layout
    }


    /**
     * 外卖店铺
     */
    fun parseShop(
            parent: ViewGroup,
            data: HpShopBean,
            // statusBarHeight: px
            statusBarHeight: Int,
            // 状态栏高度+标题栏高度: px
            actionBarHeight: Int,
            waimaiData: HomeShopItems?,
            mallData: ShopListBean?
    ): View {

        // from == "all" selects the mall shop layout, and any other value selects the waimai shop
        // layout. Both layouts must contain srlMain, rvShops and llShopCategory, or the calls
        // below fail.
        val layout =
                if (data.from == "all")
                    LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_shop, parent, false)
                else
                    LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_waimai_shop, parent, false)

        val srlMain = layout.findViewById<SmartRefreshLayout>(com.shayu.waimai.R.id.srlMain)
        // Pull-to-refresh is switched off on this nested refresh layout.
        srlMain.setEnableRefresh(false)
        val rvShopList = layout.findViewById<RecyclerView>(R.id.rvShops)
        val llShopCategory = layout.findViewById<View>(com.shayu.waimai.R.id.llShopCategory)
        // The list and category bar are filled in by ShopLayoutListener after layout. An
        // OnGlobalLayoutListener is called on every layout pass until it is removed. It receives
        // both data sources, and either one may be null.
        layout.viewTreeObserver.addOnGlobalLayoutListener(
                ShopLayoutListener(
                        layout,
                        data, parent, llShopCategory,
                        mallData, rvShopList, srlMain, waimaiData
                )
        )

        return layout
    }


    /**
     * 店铺商品
     */
    fun parseGoods(
            parent: ViewGroup,
            data: HpGoodsBean,
            // statusBarHeight: px
            statusBarHeight: Int,
            // 状态栏高度+标题栏高度: px
            actionBarHeight: Int,
            goodsBean: GoodsBean?
    ): View {

        // Builds the goods module: a view sized to the screen whose goods list and category bar
        // are filled in after layout.
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_goods, parent, false)
        // The cast needs a LinearLayout parent, because inflate built these params from the
        // parent. Any other parent type throws ClassCastException.
        val layParams = layout.layoutParams as LinearLayout.LayoutParams
        val dm = parent.context.resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        // The module fills the screen minus the bars. On a 1080 × 2340 display with
        // actionBarHeight 264, it becomes 1080 × 2076 px.
        layParams.width = w
        layParams.height = h - actionBarHeight
        // The params were changed in place rather than reassigned, so requestLayout is what makes
        // the new size apply.
        layout.requestLayout()

        val style = when (data.newX.style) {

            else -> "one"

        }

        // This follows the same deferred pattern as the shop module: refresh is disabled, then
        // GoodsGlobalLayoutListener fills the goods list and category bar after layout. goodsBean
        // may be null.
        run {
            val srlMain = layout.findViewById<SmartRefreshLayout>(com.shayu.waimai.R.id.srlMain)
            srlMain.setEnableRefresh(false)
            val rvShopGoods = layout.findViewById<RecyclerView>(R.id.rvShopGoods)
            val llGoodsCategory = layout.findViewById<View>(R.id.llGoodsCategory)
            layout.viewTreeObserver.addOnGlobalLayoutListener(
                    GoodsGlobalLayoutListener(
                            layout, parent, llGoodsCategory,
                            goodsBean, data, rvShopGoods, srlMain
                    )
            )
        }

        return layout
    }

    /**
     * 优惠券、活动等组件
     */
    fun parseActivity(parent: ViewGroup, data: HpActivityBean): View {
        // defaultX picks the layout and how many content entries are read. stA reads any number,
        // stG 1, stB 2, stC 3, stD, stE and stI 4, and stF and stH 6. A shorter list throws
        // IndexOutOfBoundsException. An unknown value produces an empty View.
        val layout = when (data.defaultX) {
            /**
             * 优惠券（横向滚动）
             */
            "stA" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_1, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                // In every style, the title image shows only when title.banner is non-empty. Its
                // listener gets index -1, which tells a title click apart from content clicks,
                // numbered from 0.
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                // data
                val rvCoupons = rootView.findViewById<RecyclerView>(R.id.rv_coupons)
                // Coupons scroll horizontally, in content order, and there is no fixed count.
                rvCoupons.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = HpCouponAreaAdapter()
                adapter.data.addAll(data.content)
                rvCoupons.adapter = adapter
                rootView
            }
            /**
             * 有两张图
             */
            "stB" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_2, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }


                val ivLeft = rootView.findViewById<ImageView>(R.id.iv_left)
                // A null entry throws here; the safe calls in the later styles pass a null image to
                // Glide instead.
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0].banner)
                        .into(ivLeft)
                // Each image's listener index equals the content index its picture came from,
                // which keeps image and target paired. Here iv_left uses entry 0 and iv_right uses
                // entry 1.
                ivLeft.setOnClickListener(ActivityClickListener(data, 0))
                val ivRight = rootView.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1].banner)
                        .into(ivRight)
                ivRight.setOnClickListener(ActivityClickListener(data, 1))
                rootView
            }
            /**
             * 有三张图
             */
            "stC" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_4, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // Entry 0 goes on the left, and entries 1 and 2 fill the top and bottom images.
                val ivLeft = rootView.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0].banner)
                        .into(ivLeft)
                ivLeft.setOnClickListener(ActivityClickListener(data, 0))
                val ivTop = rootView.findViewById<ImageView>(R.id.iv_top)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1].banner)
                        .into(ivTop)
                ivTop.setOnClickListener(ActivityClickListener(data, 1))
                val ivBottom = rootView.findViewById<ImageView>(R.id.iv_bottom)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[2].banner)
                        .into(ivBottom)
                ivBottom.setOnClickListener(ActivityClickListener(data, 2))
                rootView
            }
            /**
             * 有四张图
             */
            "stD" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_5, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // Entries 0 and 1 fill the top row left to right, and entries 2 and 3 fill the
                // bottom row.
                val ivLeftTop = rootView.findViewById<ImageView>(R.id.iv_left_top)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivLeftTop)
                ivLeftTop.setOnClickListener(ActivityClickListener(data, 0))
                val ivRightTop = rootView.findViewById<ImageView>(R.id.iv_right_top)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivRightTop)
                ivRightTop.setOnClickListener(ActivityClickListener(data, 1))

                val ivLeftBottom = rootView.findViewById<ImageView>(R.id.iv_left_bottom)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivLeftBottom)
                ivLeftBottom.setOnClickListener(ActivityClickListener(data, 2))
                val ivRightBottom = rootView.findViewById<ImageView>(R.id.iv_right_bottom)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivRightBottom)
                ivRightBottom.setOnClickListener(ActivityClickListener(data, 3))

                rootView
            }
            /**
             * 有四张图
             */
            "stE" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_6, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // The big thumb shows entry 0, the big left image entry 1, and the two small
                // images entries 2 and 3.
                val ivBigThumb = rootView.findViewById<ImageView>(R.id.iv_big_thumb)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0].banner)
                        .into(ivBigThumb)
                ivBigThumb.setOnClickListener(ActivityClickListener(data, 0))
                val ivBigLeft = rootView.findViewById<ImageView>(R.id.iv_big_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivBigLeft)
                ivBigLeft.setOnClickListener(ActivityClickListener(data, 1))

                val ivSmallLeft = rootView.findViewById<ImageView>(R.id.iv_small_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivSmallLeft)
                ivSmallLeft.setOnClickListener(ActivityClickListener(data, 2))
                val ivSmallRight = rootView.findViewById<ImageView>(R.id.iv_small_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivSmallRight)
                ivSmallRight.setOnClickListener(ActivityClickListener(data, 3))

                rootView
            }
            /**
             * 六张图
             */
            "stF" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_7, parent, false)

                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // The two main images take entries 0 and 1, the left pair 2 and 3, and the right
                // pair 4 and 5.
                val ivLeft = rootView.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivLeft)
                ivLeft.setOnClickListener(ActivityClickListener(data, 0))
                val ivRight = rootView.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivRight)
                ivRight.setOnClickListener(ActivityClickListener(data, 1))

                val ivLeftOne = rootView.findViewById<ImageView>(R.id.iv_left_one)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivLeftOne)
                ivLeftOne.setOnClickListener(ActivityClickListener(data, 2))
                val ivLeftTwo = rootView.findViewById<ImageView>(R.id.iv_left_two)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivLeftTwo)
                ivLeftTwo.setOnClickListener(ActivityClickListener(data, 3))

                val ivRightOne = rootView.findViewById<ImageView>(R.id.iv_right_one)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[4]?.banner)
                        .into(ivRightOne)
                ivRightOne.setOnClickListener(ActivityClickListener(data, 4))
                val ivRightTwo = rootView.findViewById<ImageView>(R.id.iv_right_two)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[5]?.banner)
                        .into(ivRightTwo)
                ivRightTwo.setOnClickListener(ActivityClickListener(data, 5))

                rootView
            }
            /**
             * 一张大图
             */
            "stG" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_3, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // This style reads only entry 0, so a one-item list is enough.
                val ivBigThumb = rootView.findViewById<ImageView>(R.id.iv_big_thumb)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0].banner)
                        .into(ivBigThumb)
                ivBigThumb.setOnClickListener(ActivityClickListener(data, 0))

                rootView
            }
            /**
             * 六张图
             */
            "stH" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_8, parent, false)
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // The top row shows entries 0 to 2, left to right, and the bottom row shows
                // entries 3 to 5.
                val ivTopLeft = rootView.findViewById<ImageView>(R.id.iv_top_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivTopLeft)
                ivTopLeft.setOnClickListener(ActivityClickListener(data, 0))
                val ivTopMiddle = rootView.findViewById<ImageView>(R.id.iv_top_middle)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivTopMiddle)
                ivTopMiddle.setOnClickListener(ActivityClickListener(data, 1))
                val ivTopRight = rootView.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivTopRight)
                ivTopRight.setOnClickListener(ActivityClickListener(data, 2))

                val ivBottomLeft = rootView.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivBottomLeft)
                ivBottomLeft.setOnClickListener(ActivityClickListener(data, 3))
                val ivBottomMiddle = rootView.findViewById<ImageView>(R.id.iv_bottom_middle)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[4]?.banner)
                        .into(ivBottomMiddle)
                ivBottomMiddle.setOnClickListener(ActivityClickListener(data, 4))
                val ivBottomRight = rootView.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[5]?.banner)
                        .into(ivBottomRight)
                ivBottomRight.setOnClickListener(ActivityClickListener(data, 5))

                rootView
            }
            /**
             * 四张图
             */
            "stI" -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_9, parent, false)
                // This background is set unconditionally from "#" + background_color through the
                // parseColor extension. If background_color is non-empty, the Utils.parseColor
                // call after the when sets the background again, and that later call wins.
                rootView.setBackgroundColor(("#" + data.background_color).parseColor())
                // title
                val ivTitle = rootView.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener(ActivityClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }

                // Entries 0 and 1 fill the top row and entries 2 and 3 the bottom row, left to
                // right.
                val ivTopLeft = rootView.findViewById<ImageView>(R.id.iv_top_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivTopLeft)
                ivTopLeft.setOnClickListener(ActivityClickListener(data, 0))
                val ivTopRight = rootView.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivTopRight)
                ivTopRight.setOnClickListener(ActivityClickListener(data, 1))

                val ivBottomLeft = rootView.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivBottomLeft)
                ivBottomLeft.setOnClickListener(ActivityClickListener(data, 2))
                val ivBottomRight = rootView.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context).asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivBottomRight)
                ivBottomRight.setOnClickListener(ActivityClickListener(data, 3))

                rootView
            }
            else -> View(parent.context)
        }

        // This runs for every style, including the bare View from an unknown defaultX, and
        // replaces any background set inside the when.
        if (!TextUtils.isEmpty(data.background_color))
            layout.setBackgroundColor(Utils.parseColor(data.background_color))
        return layout
    }


    /**
     * 滚动公告
     */
    fun parserGonggao(parent: ViewGroup, data: HomeGonggaoBean): View {
        // Builds the scrolling notice module: one text line, shown only when the notice is
        // switched on.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.home_gonggao_layout, parent, false)
        val tvGonggao = layout.findViewById<TextView>(R.id.tv_gonggao)
        // 0：不展示
        if (!data.open.equals("1")) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            // gonggao may be null, in which case the text is set to null.
            tvGonggao.text = data.gonggao?.title
        }
        // The listener is attached even when the module is hidden, and it receives the whole bean.
        tvGonggao.setOnClickListener(GonggaoClickListener(data))
        return layout
    }


    /**
     * 推荐商品
     */
    fun parseRecommendProduct(parent: ViewGroup, data: HpRecommendProduct): View {

        // This list is created in code rather than inflated. It gets plain ViewGroup.LayoutParams
        // with full width and wrap-content height so the parent can size it.
        val rvList = RecyclerView(parent.context)
        rvList.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rvList.layoutManager = LinearLayoutManager(parent.context)
        // defaultX is passed to the adapter. The layout manager is a vertical list in every case.
        val adapter = HpRecommendProductAdapter(parent.context, data.defaultX)
        adapter.addData(data.items)
        rvList.adapter = adapter
        // The only spacing is a top padding of 8 dp, converted by dp2px, which separates the list
        // from the module above.
        rvList.setPadding(0, dp2px(8, parent.context).toInt(), 0, 0)

        return rvList
    }


    /**
     * 推荐商铺
     */
    fun parseRecommendShop(parent: ViewGroup, data: HpRecommendShop): View {
        // Like the recommended-products list, this one is built in code, but it has a white
        // background.
        val rvList = RecyclerView(parent.context)
        rvList.setBackgroundColor(Color.WHITE)
        rvList.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rvList.layoutManager = LinearLayoutManager(parent.context)
        // youhui is given to the adapter when it is created. The items are added separately
        // through addItemDataList.
        val adapter = RvNearbyAdapter(parent.context, data.youhui)
        adapter.addItemDataList(data.items)
        rvList.adapter = adapter

        return rvList
    }

    /**
     * 同城运营 首页推荐（已废弃）
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "同城信息5.2弃用")
    fun parserSameCityTuijian(parent: ViewGroup, sameCityTuijianBean: HomeSameCityInfoRecommend): View {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.samecity_tuijian_layout, parent, false)
        // The header is inflated separately from the list layout and is attached to the
        // RecyclerView as a header view below.
        val header = inflater.inflate(R.layout.samecity_tuijian_head_layout, parent, false)
        val tuijianRecyclerView = view.findViewById<RecommendWrapRecyclerView>(R.id.rv_samecity_tuijian)

        val headImg = header.findViewById<ImageView>(R.id.tuijian_head_img)
        // With a null title, the header image keeps its XML visibility. Otherwise it shows only
        // for style "show" with a non-empty photo.
        if (sameCityTuijianBean.title != null) {
            if (sameCityTuijianBean.title.style.equals("show") && !TextUtils.isEmpty(sameCityTuijianBean.title.photo)) {
                headImg.visibility = View.VISIBLE
                Glide.with(parent.context).load(sameCityTuijianBean.title.photo).into(headImg)
            } else {
                headImg.visibility = View.GONE
            }
        }

        // The click listener is set in every case, whether or not the image is visible.
        headImg.setOnClickListener(SameCityHeadClickListener(sameCityTuijianBean))

        tuijianRecyclerView.layoutManager = LinearLayoutManager(parent.context)
        val sameCityTuijianAdapter = SameCityTuijianAdapter(parent.context)
        // adapter添加头部
        tuijianRecyclerView.adapter = sameCityTuijianAdapter
        tuijianRecyclerView.addHeaderView(header)
        // The bean is handed to the adapter only after the adapter and header are in place.
        sameCityTuijianAdapter.sameCityInfoRecommendBean = sameCityTuijianBean

        return view
    }


    /**
     * 新闻资讯
     */
    fun parseNewsComponent(
            parent: ViewGroup,
            data: NewsComponent,
            // 状态栏高度+标题栏高度: px
            actionBarHeight: Int,
            // statusBarHeight: px
            statusBarHeight: Int
    ): View {

        // Builds the news module: views that a global-layout listener fills in once the view has
        // been laid out.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_news, parent, false)

        val srlMain = view.findViewById<SmartRefreshLayout>(com.shayu.waimai.R.id.srlMain)
        // Refresh is disabled, as in the shop and goods modules.
        srlMain.setEnableRefresh(false)
        val mi = view.findViewById<MagicIndicator>(R.id.mi_indicator)
        val rvNews = view.findViewById<RecyclerView>(com.shayu.waimai.R.id.rvList)
        // NewsGlobalLayoutListener receives the indicator, the list, the refresh layout and the
        // bean, and fills them in after layout.
        view.viewTreeObserver.addOnGlobalLayoutListener(NewsGlobalLayoutListener(view, parent, mi, rvNews, srlMain, data))

        return view
    }


    /**
     * 同城信息
     */
    fun parseLifeComponent(
            parent: ViewGroup,
            data: LifeComponent,
            nestedScrollView: SuperNestedScrollView
    ): View {

        // Builds the life-info module: views that a global-layout listener fills in once the view
        // has been laid out.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_life, parent, false)

        val srlMain = view.findViewById<SmartRefreshLayout>(com.shayu.waimai.R.id.srlMain)
        val mi = view.findViewById<MagicIndicator>(R.id.mi_indicator)
        // Unlike the other deferred modules, refresh is not disabled here.
        // LifeGlobalLayoutListener also receives the outer nestedScrollView, along with the
        // refresh layout, parent and bean.
        view.viewTreeObserver.addOnGlobalLayoutListener(LifeGlobalLayoutListener(view, nestedScrollView, srlMain, parent, data))

        return view
    }


    /**
     * 生活推荐
     */
    @SuppressLint("WrongConstant")
    fun parseLifeRecommend(parent: ViewGroup, data: HpLifeRecommendBean): View {

        // Builds the life-recommend module: an optional ad image and a list whose adapter and
        // layout depend on lifefrom.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_life_recommend_layout, parent, false)

        val title = data.title
        // With a null title, the ad image stays as the layout declares it and gets no listener.
        if (title != null) {
            val ivAd = view.findViewById<ImageView>(R.id.iv_ad)
            Utils.LoadStrPicture(parent.context, title.photo, ivAd)
            ivAd.setOnClickListener(LifeRecommendTitleClickListener(title))
        }

        var layoutManager: RecyclerView.LayoutManager? = null
        var adapter: BaseRvAdapter<LifeInfoBean>? = null
        // lifefrom picks the adapter and the layout manager together. An unknown value leaves both
        // null, so addData is skipped through ?. and the RecyclerView gets null for both, showing
        // no items.
        when (data.lifefrom) {
            // 招聘列表
            "job" -> {
                adapter = JobListAdapter(parent.context, data.defaultX)
                layoutManager = LinearLayoutManager(parent.context)
            }
            // 二手列表
            "second" -> {
                adapter = SecondHandListAdapter(parent.context, data.defaultX)
                // For "second", defaultX "1" gives a two-column grid and any other value gives a
                // vertical list.
                layoutManager = if ("1" == data.defaultX) GridLayoutManager(parent.context, 2) else LinearLayoutManager(parent.context)
            }
            // 房产列表
            "house" -> {
                adapter = HouseListAdapter(parent.context, data.defaultX)
                // For "house", defaultX "1" scrolls vertically and any other value scrolls
                // horizontally, in neither case reversed.
                layoutManager = LinearLayoutManager(parent.context, if ("1" == data.defaultX) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, false)
            }
            // 同城动态
            "life" -> {
                // TopicListAdapter takes an extra third argument, which is passed as an empty
                // string here.
                adapter = TopicListAdapter(parent.context, data.defaultX, "")
                layoutManager = LinearLayoutManager(parent.context)
            }
            // 同城圈圈
            "community" -> {
                adapter = CommunityListAdapter(parent.context, data.defaultX)
                // "community" reverses the "second" rule: "1" gives a vertical list and any other
                // value a two-column grid.
                layoutManager = if ("1" == data.defaultX) LinearLayoutManager(parent.context) else GridLayoutManager(parent.context, 2)
            }
        }
        // The items are added to the adapter before it is attached to the list.
        adapter?.addData(data.items)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = layoutManager
        rvList.adapter = adapter

        return view
    }


    /**
     * 同城资讯
     */
    fun parseNewsRecommend(parent: ViewGroup, newsRecommend: HpNewsRecommend): View {

        // Builds the news-recommend module: a title image, an arrow with a click listener, and a
        // scrolling marquee of items.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_news_recommend_layout, parent, false)

        // The arrow id comes from com.shayu.waimai.R. Its listener receives the parent and the
        // bean.
        view.findViewById<View>(com.shayu.waimai.R.id.iv_arrow)
                .setOnClickListener(NewsRecommendArrowClickListener(parent, newsRecommend))

        // title is read without a null check, so this bean must always carry one. Its photo is
        // loaded into iv_image by Utils.LoadStrPicture.
        Utils.LoadStrPicture(
                parent.context,
                newsRecommend.title.photo,
                view.findViewById(R.id.iv_image)
        )

        val marqueeView = view.findViewById<UPMarqueeView>(R.id.up_mview)
        // The items go to the marquee through setData, and then setViews is called.
        marqueeView.setData(newsRecommend.items)
        marqueeView.setViews()
        // The item click listener is passed without being constructed, so every news-recommend
        // module shares the same instance.
        marqueeView.setOnItemClickListener(NewsRecommendItemClickListener)

        return view
    }

}

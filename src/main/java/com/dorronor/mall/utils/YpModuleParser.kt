/*
 * Builds the view for each section of a module page from its data bean. Each function inflates a
 * section layout against the parent without attaching it, so the caller must add the returned view
 * itself. It then sets the title, attaches a view-all click listener, and fills a RecyclerView
 * through a new adapter holding the bean's items. The object holds no state, so the functions can
 * be called in any order, and each call builds a fresh view and adapter.
 */
package com.dorronor.mall.utils

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.dorronor.mall.adapter.YpBargainAdapter
import com.dorronor.mall.adapter.YpCommentAdapter
import com.dorronor.mall.adapter.YpCouponsAdapter
import com.dorronor.mall.adapter.YpGroupBuyAdapter
import com.dorronor.mall.adapter.YpRecommendAdapter
import com.dorronor.mall.adapter.YpRushBuyAdapter
import com.dorronor.mall.model.YpBargainBean
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.mall.model.YpGroupBuyBean
import com.dorronor.mall.model.YpRecommendBean
import com.dorronor.mall.model.YpRushBuyBean
import com.dorronor.waimai.R

object YpModuleParser {

    /**
     * When there are no items, the view is still built in full and returned, only marked GONE, so
     * the caller can add it the same way as any other section without a null check.
     */
    fun parseComment(activity: Activity, parent: ViewGroup, data: YpCommentBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_comment, parent, false)
        //如果里面没有评论，所有内容都不显示
        if (data.items.isNullOrEmpty()) {
            view.visibility = View.GONE
        }
        // The title id comes from com.shayu.waimai.R, while most other ids come from
        // com.dorronor.waimai.R; both must resolve in the inflated layout or findViewById returns
        // null.
        view.findViewById<TextView>(com.shayu.waimai.R.id.tvTitle).text = data.title
        val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
        tvViewAll.setOnClickListener(CommentViewAllListener(parent, data))

        // One helper is created per call and bound to the given activity. It is used only when the
        // adapter reports a preview tap, so a photo preview works only while that activity is
        // alive.
        val helper = ImageWatcherHelper.with(
            activity,
            GlideSimpleLoader()
        )


        val rvRefresh = view.findViewById<RecyclerView>(R.id.rvComment)
        rvRefresh.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpCommentAdapter()
        // The let skips null items and leaves the adapter empty, which matches the GONE state set
        // above. Non-null items are appended to whatever the new adapter already holds.
        data.items?.let { adapter.data.addAll(it) }
        // The adapter passes the tapped photo's position together with the full photo list, and
        // the helper opens the list at that index. Position 2 of three photos opens the third one.
        adapter.setPreviewClickListener(object : YpCommentAdapter.OnPreviewClickListener {
            override fun onClick(position: Int, photos: List<Uri>) {
                helper.show(photos, position)
            }

        })
        rvRefresh.adapter = adapter
        return view
    }


    /**
     * couponsClick defaults to null and is handed straight to the adapter, so callers that leave
     * it out get coupons with no tap action from this code.
     */
    fun parseCoupon(parent: ViewGroup, data: YpCouponBean, couponsClick: (() -> Unit)? = null): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_coupon, parent, false)
        view.findViewById<TextView>(com.shayu.waimai.R.id.tvTitle).text = data.title
        val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
        tvViewAll.setOnClickListener(CouponViewAllListener(parent, data))
        // Like the title, this id comes from com.shayu.waimai.R and must exist in mall_ypm_coupon
        // or findViewById returns null.
        val rvRefresh = view.findViewById<RecyclerView>(com.shayu.waimai.R.id.rvCoupons)
        rvRefresh.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpCouponsAdapter()
        adapter.setOnCouponsClick(couponsClick)
        // Unlike parseComment, there is no emptiness check here. An empty list still shows the
        // section with its title and an empty list.
        adapter.data.addAll(data.items)
        rvRefresh.adapter = adapter
        return view
    }



    fun parseRushBuy(parent: ViewGroup, data: YpRushBuyBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_rush_to_buy, parent, false)
        view.findViewById<TextView>(com.shayu.waimai.R.id.tvTitle).text = data.title
        val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
        // The view-all listener gets only the parent, not the data. The bargain and group-buy
        // sections do the same, while the comment, coupon and recommend sections also pass their
        // bean.
        tvViewAll.setOnClickListener(RushBuyViewAllListener(parent))
        val rvRefresh = view.findViewById<RecyclerView>(R.id.rvRushBuy)
        // A two-column grid fills rows left to right, so five items make three rows, with one cell
        // in the last.
        rvRefresh.layoutManager = GridLayoutManager(parent.context, 2)
        val adapter = YpRushBuyAdapter()
        adapter.data.addAll(data.items)
        rvRefresh.adapter = adapter
        return view
    }


    fun parseBargain(parent: ViewGroup, data: YpBargainBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_bargain, parent, false)
        view.findViewById<TextView>(com.shayu.waimai.R.id.tvTitle).text = data.title
        val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
        tvViewAll.setOnClickListener(BargainViewAllListener(parent))
        val rvRefresh = view.findViewById<RecyclerView>(R.id.rvBargain)
        rvRefresh.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpBargainAdapter()
        adapter.data.addAll(data.items)
        rvRefresh.adapter = adapter
        return view
    }


    fun parseGroupBuy(parent: ViewGroup, data: YpGroupBuyBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_group_buy, parent, false)
        view.findViewById<TextView>(com.shayu.waimai.R.id.tvTitle).text = data.title
        val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
        tvViewAll.setOnClickListener(GroupBuyViewAllListener(parent))
        val rvRefresh = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
        rvRefresh.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpGroupBuyAdapter()
        adapter.data.addAll(data.items)
        rvRefresh.adapter = adapter
        return view
    }


    fun parseRecommend(parent: ViewGroup, data: YpRecommendBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_recommend, parent, false)
        view.findViewById<TextView>(com.shayu.waimai.R.id.tvTitle).text = data.title
        val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
        tvViewAll.setOnClickListener(RecommendViewAllListener(parent, data))
        val rvRefresh = view.findViewById<RecyclerView>(com.shayu.waimai.R.id.rvRecommend)
        // The list scrolls sideways, and with reverseLayout false the first item sits at the start
        // edge.
        rvRefresh.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        val adapter = YpRecommendAdapter()
        adapter.data.addAll(data.items)
        rvRefresh.adapter = adapter
        return view
    }
}

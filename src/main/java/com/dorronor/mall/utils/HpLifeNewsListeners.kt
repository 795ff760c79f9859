package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup

import com.dorronor.common.model.HpLifeRecommendBean
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.NewsInfoBean
import com.dorronor.common.model.toNewsDetail
import com.dorronor.common.widget.UPMarqueeView
import com.dorronor.waimai.activity.UniWebActivity

/** The life recommend title picture: its link. */
class LifeRecommendTitleClickListener(private val title: HpLifeRecommendBean.TitleBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // openLink ignores a null or empty link.
        openLink(v, title.link)
    }
}

/** The news recommend arrow: the news page of its title link. */
class NewsRecommendArrowClickListener(private val parent: ViewGroup, private val data: HpNewsRecommend) : View.OnClickListener {
    override fun onClick(v: View) {
        // Starts from parent's context rather than the tapped arrow's.
        openLink(parent, data.title?.link)
    }
}

/** A rolling news title: that news in the uni-app. */
object NewsRecommendItemClickListener : UPMarqueeView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View, item: NewsInfoBean) {
        // No link check here: every rolling title opens, using the item view's context.
        view.context.startActivity(UniWebActivity.buildIntentForLifeHome(view.context, item.toNewsDetail()))
    }
}

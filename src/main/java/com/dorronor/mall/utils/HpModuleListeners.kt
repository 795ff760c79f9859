package com.dorronor.mall.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.dorronor.common.listener.BaseListener
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.CommonActivityListActivity
import com.dorronor.mall.activity.IndexActivity
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.waimai.activity.UniWebActivity
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.youth.banner.listener.OnBannerListener

/** Opens a module's link the way the home page opens links (JHRoute). */
internal fun openLink(view: View, link: String?) {
    // A context that is not an Activity is passed as null; null or empty links do nothing.
    if (!link.isNullOrEmpty()) Utils.dealWithHomeLink(view.context as? Activity, link, null)
}

/** A hot keyword: the mall search for it. */
class HotSearchKeyClickListener(private val keyword: String?, private val parent: ViewGroup, private val size: Int,
                                private val data: HpKeywordBean, private val llKeys: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.context.startActivity(MallSearchActivity.buildIntent(parent.context, keyword))
    }
}

/** The rush-buy title: all rush-buy goods. */
class RushBuyTitleClickListener(private val parent: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        // The same "rushToBuy" key RushBuyViewAllListener uses, so both open one list.
        parent.context.startActivity(CommonActivityListActivity.buildItent(parent.context, "rushToBuy", null))
    }
}

/** The group-buy title: all group-buy goods. */
class GroupBuyTitleClickListener(private val parent: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        // The same "groupBuy" key GroupBuyViewAllListener uses.
        parent.context.startActivity(CommonActivityListActivity.buildItent(parent.context, "groupBuy", null))
    }
}

/** The bargain title: all bargain goods. */
class BargainTitleClickListener(private val parent: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        // The same "bargainList" key BargainViewAllListener uses.
        parent.context.startActivity(CommonActivityListActivity.buildItent(parent.context, "bargainList", null))
    }
}

/** The recommend title: the mall goods. */
class RecommendTitleClickListener(private val parent: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.context.startActivity(IndexActivity.buildIntent(parent.context, null))
    }
}

/** A banner that does not turn: the first picture's link. */
class BannerClickListener(private val data: HpBannerBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // No pictures, or an empty list, gives a null link, which openLink ignores.
        openLink(v, data.content?.firstOrNull()?.link)
    }
}

/** A turning banner: the tapped picture's link. */
class BannerPageListener(private val data: HpBannerBean) : OnBannerListener {
    override fun OnBannerClick(position: Int) {
        // No view here, so null goes as the activity; an out-of-range position does nothing.
        data.content?.getOrNull(position)?.link?.let { Utils.dealWithHomeLink(null, it, null) }
    }
}

/** The notice's link. */
class GonggaoClickListener(private val data: HomeGonggaoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        openLink(v, data.gonggao?.link)
    }
}

/** The same-city header: the same-city home of the uni-app. */
class SameCityHeadClickListener(private val data: HomeSameCityInfoRecommend) : View.OnClickListener {
    override fun onClick(v: View) {
        // Always opens with uni_type "home", whatever the header holds.
        v.context.startActivity(Intent(v.context, UniWebActivity::class.java).putExtra("uni_type", "home"))
    }
}

/** Marks the dot of the category page shown. */
class CategoryPageChangeListener(private val llDots: LinearLayout) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // Position i marks dot i; a position past the last dot leaves every dot unmarked.
        for (i in 0 until llDots.childCount) {
            // The selected dot gets the first color, every other dot the second.
            llDots.getChildAt(i).setBackgroundColor(if (i == position) Color.parseColor("#FF4D5B") else Color.parseColor("#FF00FF99"))
        }
    }
}

/** A category of the four-per-row grid: its link. */
object FourCateClickListener : BaseListener<HpCategoryBean.ContentBean> {
    override fun onItemClick(position: Int, item: HpCategoryBean.ContentBean) {
        // Only a null link is skipped; an empty one is still passed, unlike openLink.
        item.link?.let { Utils.dealWithHomeLink(null, it, null) }
    }
}

/** A category of the five-per-row grid: its link. */
object FiveCateClickListener : BaseListener<HpCategoryBean.ContentBean> {
    override fun onItemClick(position: Int, item: HpCategoryBean.ContentBean) {
        // As in the four-per-row grid, only a null link is skipped.
        item.link?.let { Utils.dealWithHomeLink(null, it, null) }
    }
}

/** An activity tile's link: index -1 is the module's title picture, else the content picture at index. */
class ActivityClickListener(private val data: HpActivityBean, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any negative index means the title; an index past content gives null, which openLink
        // ignores.
        openLink(v, if (index < 0) data.title?.link else data.content?.getOrNull(index)?.link)
    }
}

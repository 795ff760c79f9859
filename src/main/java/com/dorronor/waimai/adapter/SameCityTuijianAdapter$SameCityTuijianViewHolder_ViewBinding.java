/*
 * Binds each view field of SameCityTuijianAdapter.SameCityTuijianViewHolder to its child view in
 * an inflated row, and later clears those fields. ButterKnife.bind in the holder's constructor
 * finds this class by the holder's binary name plus "_ViewBinding" and calls the constructor. The
 * constructor looks up each id under source and stores the cast view in the matching
 * package-private field of the holder. unbind does the reverse: it drops the holder reference and
 * sets the same 41 fields to null, and it succeeds only once per binding.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.dorronor.waimai.widget.GridViewForScrollView;
import com.dorronor.waimai.widget.RoundImageView;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * Implements Unbinder, so a caller that keeps the value returned by ButterKnife.bind can release
 * the views through unbind.
 */
public class SameCityTuijianAdapter$SameCityTuijianViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind treats a null value here as a sign that
   * it was already called.
   */
  private SameCityTuijianAdapter.SameCityTuijianViewHolder target;

  @UiThread
  public SameCityTuijianAdapter$SameCityTuijianViewHolder_ViewBinding(SameCityTuijianAdapter.SameCityTuijianViewHolder target,
      View source) {
    // Stored before the lookups so that unbind can later reach the same holder and clear its
    // fields.
    this.target = target;

    // Each lookup throws IllegalStateException when source has no view with the id, or when the
    // view is not of the requested class. The quoted field name, for example "field 'userPhoto'",
    // goes into that message. Every id listed here must therefore exist in the row layout,
    // including the ids inside the sections the adapter hides.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", RoundImageView.class);
    target.userPhoto2 = Utils.findRequiredViewAsType(source, R.id.user_photo2, "field 'userPhoto2'", RoundImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvUsername2 = Utils.findRequiredViewAsType(source, R.id.tv_username2, "field 'tvUsername2'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tvDate2'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tv_date3, "field 'tvDate3'", TextView.class);
    target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_userinfo, "field 'llUserinfo'", LinearLayout.class);
    target.infoTags = Utils.findRequiredViewAsType(source, R.id.info_tags, "field 'infoTags'", FlowLayout.class);
    // The class given here must match the declared type of the holder field, or the cast in the
    // lookup fails.
    target.photoGridview = Utils.findRequiredViewAsType(source, R.id.photo_gridview, "field 'photoGridview'", GridViewForScrollView.class);
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comments, "field 'lvComments'", RecyclerView.class);
    target.llTuijian1 = Utils.findRequiredViewAsType(source, R.id.ll_tuijian1, "field 'llTuijian1'", LinearLayout.class);
    target.llTuijian2 = Utils.findRequiredViewAsType(source, R.id.ll_tuijian2, "field 'llTuijian2'", LinearLayout.class);
    target.llTuijian3 = Utils.findRequiredViewAsType(source, R.id.ll_tuijian3, "field 'llTuijian3'", LinearLayout.class);
    target.hbAmount = Utils.findRequiredViewAsType(source, R.id.hb_amount, "field 'hbAmount'", TextView.class);
    target.hbTitle = Utils.findRequiredViewAsType(source, R.id.hb_title, "field 'hbTitle'", TextView.class);
    target.llHongbao = Utils.findRequiredViewAsType(source, R.id.ll_hongbao, "field 'llHongbao'", LinearLayout.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    target.tvBrowse2 = Utils.findRequiredViewAsType(source, R.id.tv_browse2, "field 'tvBrowse2'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.tvZan2 = Utils.findRequiredViewAsType(source, R.id.tv_zan2, "field 'tvZan2'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.tvComments2 = Utils.findRequiredViewAsType(source, R.id.tv_comments2, "field 'tvComments2'", TextView.class);
    target.ivMedia2 = Utils.findRequiredViewAsType(source, R.id.iv_media2, "field 'ivMedia2'", ImageView.class);
    target.iconPlay = Utils.findRequiredViewAsType(source, R.id.icon_play, "field 'iconPlay'", ImageView.class);
    target.tuijian2Media = Utils.findRequiredViewAsType(source, R.id.tuijian2_media, "field 'tuijian2Media'", RelativeLayout.class);
    target.tvComments3 = Utils.findRequiredViewAsType(source, R.id.tv_comments3, "field 'tvComments3'", TextView.class);
    target.llOtherData = Utils.findRequiredViewAsType(source, R.id.ll_other_data, "field 'llOtherData'", LinearLayout.class);
    target.clRecommendItem = Utils.findRequiredViewAsType(source, R.id.cl_recommend_item, "field 'clRecommendItem'", ConstraintLayout.class);
    // Field names and ids differ here: tvIConPho3 takes icon_pho3 and tvIConPlay3 takes
    // icon_paly3. A change to either id in the layout must be made here and in the holder's
    // @BindView as well.
    target.tvIConPho3 = Utils.findRequiredViewAsType(source, R.id.icon_pho3, "field 'tvIConPho3'", TextView.class);
    target.tvIConPlay3 = Utils.findRequiredViewAsType(source, R.id.icon_paly3, "field 'tvIConPlay3'", TextView.class);
    target.tvIConLuckymoneys3 = Utils.findRequiredViewAsType(source, R.id.icon_luckymoneys3, "field 'tvIConLuckymoneys3'", TextView.class);
    target.tvCommentType = Utils.findRequiredViewAsType(source, R.id.tv_comment_type, "field 'tvCommentType'", TextView.class);
    target.tvDorronor = Utils.findRequiredViewAsType(source, R.id.tv_dorronor, "field 'tvDorronor'", TextView.class);
    target.llSeeMore = Utils.findRequiredViewAsType(source, R.id.ll_see_more, "field 'llSeeMore'", LinearLayout.class);
    target.tvSeeMoreNum = Utils.findRequiredViewAsType(source, R.id.tv_seemore_num, "field 'tvSeeMoreNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the fields below can still be reached after this.target is set
    // to null.
    SameCityTuijianAdapter.SameCityTuijianViewHolder target = this.target;
    // A second call finds target already null and throws, rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer holds the holder.
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views. Any later use
    // of these fields on the holder throws NullPointerException.
    target.userPhoto = null;
    target.userPhoto2 = null;
    target.tvUsername = null;
    target.tvUsername2 = null;
    target.tvContent = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.address = null;
    target.tvDate = null;
    target.tvDate2 = null;
    target.tvDate3 = null;
    target.llUserinfo = null;
    target.infoTags = null;
    target.photoGridview = null;
    target.lvComments = null;
    target.llTuijian1 = null;
    target.llTuijian2 = null;
    target.llTuijian3 = null;
    target.hbAmount = null;
    target.hbTitle = null;
    target.llHongbao = null;
    target.tvBrowse = null;
    target.tvBrowse2 = null;
    target.tvShare = null;
    target.tvZan = null;
    target.tvZan2 = null;
    target.tvComments = null;
    target.tvComments2 = null;
    target.ivMedia2 = null;
    target.iconPlay = null;
    target.tuijian2Media = null;
    target.tvComments3 = null;
    target.llOtherData = null;
    target.clRecommendItem = null;
    target.tvIConPho3 = null;
    target.tvIConPlay3 = null;
    target.tvIConLuckymoneys3 = null;
    target.tvCommentType = null;
    target.tvDorronor = null;
    target.llSeeMore = null;
    target.tvSeeMoreNum = null;
  }
}

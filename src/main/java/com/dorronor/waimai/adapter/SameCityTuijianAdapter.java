/*
 * Shows same-city recommendation posts in a RecyclerView, each row in one of three section styles
 * chosen by the feed's defaultX value. setSameCityInfoRecommendBean stores the feed and its item
 * list and refreshes the list. onBindViewHolder copies each item's like state into zanMap, fills
 * the chosen section, and wires the row's clicks. A row tap opens the post detail page through
 * jumpSameInfoDetail. A like tap goes through onItemZanClick to dealIsZan, which posts to the
 * server and then updates zanMap, the count and the selected state. Share opens ShareDialog, and
 * comment taps are forwarded to OnCommentItemWeightClick.
 */
package com.dorronor.waimai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MyPhotoViewPageActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;
import com.dorronor.waimai.model.SameInfoZanBean;
import com.dorronor.waimai.model.ShareItem;
import com.dorronor.waimai.widget.GridViewForScrollView;
import com.dorronor.waimai.widget.RoundImageView;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sixit.textspan.TextTagSpan;
import com.sixit.textspan.Truss;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SameCityTuijianAdapter extends RecyclerView.Adapter<SameCityTuijianAdapter.SameCityTuijianViewHolder> {
    private static final String TAG = "SameCityTuijianAdapter";

    /**
     * The whole feed. Its defaultX picks the section shown in every row, and its comment field
     * decides whether comments are shown. onBindViewHolder does nothing while this is null.
     */
    private HomeSameCityInfoRecommend sameCityInfoRecommendBean;
    /**
     * The same list as sameCityInfoRecommendBean.items. Adapter positions index it directly, and
     * getItemCount reports 0 while it is null.
     */
    private List<HomeSameCityInfoRecommend.ItemsBean> mRecommandItems;
    /**
     * Set through setOnHeadlineItemWeightClick. parseComments forwards taps on a nested comment to
     * it.
     */
    private OnCommentItemWeightClick onCommentItemWeightClick;
    /**
     * dealIsZan and goShare cast this to Activity, so those paths need an Activity context.
     * jumpSameInfoDetail checks the type first.
     */
    private final Context context;
    //是否点赞  "0"--》未点赞   "1"--》已经点赞
    private Map<String, String> zanMap;

    /**
     * Overwritten with defaultX on every bind. "1" and "2" pick sections 1 and 2, and any other
     * value picks section 3.
     */
    private String type = "1";

    public SameCityTuijianAdapter(Context context) {
        this.context = context;
        zanMap = new HashMap<>();
    }
    public HomeSameCityInfoRecommend getSameCityInfoRecommendBean() {
        return sameCityInfoRecommendBean;
    }

    /**
     * Reading items from a null argument throws NullPointerException. notifyDataSetChanged then
     * rebinds every visible row against the new list.
     */
    public void setSameCityInfoRecommendBean(HomeSameCityInfoRecommend sameCityInfoRecommendBean) {
        this.sameCityInfoRecommendBean = sameCityInfoRecommendBean;
        this.mRecommandItems = sameCityInfoRecommendBean.items;
        notifyDataSetChanged();
    }

    /**
     * 推荐的点赞
     *
     * @param position
     * @param tvZan
     */
    public void onItemZanClick(int position, TextView tvZan) {
        // position is the index captured when the row was bound, not a value looked up at click
        // time.
        final HomeSameCityInfoRecommend.ItemsBean itemsBean = mRecommandItems.get(position);
        if (itemsBean == null)
            return;
        // The entry was stored by onBindViewHolder. When it is "0" the request asks to like; any
        // other value asks to unlike. For example, is_zan "1" sends status "0".
        if (zanMap.get(itemsBean.life_id).equals("0")) {
            Log.d(TAG, "onItemZanClick: 还没点赞"+itemsBean.life_id);
            dealIsZan(itemsBean.life_id, "1", tvZan);

        } else {
            Log.d(TAG, "onItemZanClick: 已经点赞"+itemsBean.life_id);
            dealIsZan(itemsBean.life_id, "0", tvZan);
        }

    }

    /**
     * 处理点赞
     *
     * @param status  "1" 点赞   "0"  取消点赞
     * @param tvZan
     */
    private void dealIsZan(final String life_id, final String status, final TextView tvZan) {

        // Without a token, no request is sent and the login screen is opened for result with
        // MainActivity.REQUEST_LOGIN. The like is not retried here after login.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            final Intent intent = Utils.getLoginIntent(context);
            ((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
            return;
        }


        // The body sent is a JSON object with the two string fields, for example
        // {"life_id":"42","status":"1"}.
        JSONObject body = new JSONObject();
        try {
            body.put("life_id", life_id);
            body.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body goes as a JSON string to the path "life/zan/zan"; onSuccess receives that path
        // and the raw response text.
        HttpUtils.postUrl(context, "life/zan/zan", body.toString(), false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String json) {
                Log.d(TAG, "onNext: json=" + json);
                Gson gson = new Gson();
                // The response's error field decides success; a response without that field leaves
                // it null, and the equals call below would throw.
                final SameInfoZanBean sameInfoZanBean = gson.fromJson(json, SameInfoZanBean.class);

                // The count comes from the TextView's current text, not from the item. The text
                // must be a plain integer, or parseInt throws NumberFormatException. For example,
                // "12" with status "1" becomes "13" and the view is selected; "13" with status "0"
                // becomes "12" and the view is deselected.
                int zanNum = Integer.parseInt(tvZan.getText().toString());
                if (sameInfoZanBean.error.equals("0")) {//说明点赞成功


                    if (status.equals("1")) {
                        // The map is updated only after the server reports success, so the next
                        // tap sends the opposite status.
                        zanMap.put(life_id, "1");
                        ++zanNum;
                        tvZan.setText("" + zanNum);
                        tvZan.setSelected(true);


                    } else {
                        zanMap.put(life_id, "0");
                        --zanNum;
                        tvZan.setText("" + zanNum);
                        tvZan.setSelected(false);
                    }

                } else {//说明点赞失败
                    // On a server-reported failure the selected state goes back to the stored
                    // one. The count and zanMap stay as they are.
                    tvZan.setSelected(!"0".equals(zanMap.get(life_id)));
                }

            }

            @Override
            public void onErrorAnimate() {
                // Only logs; the count, the selected state and zanMap stay unchanged.
                Log.d(TAG, "onError: 点赞出错");

            }

            @Override
            public void onBeforeAnimate() {

            }

        });

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public SameCityTuijianViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout holds all three sections, so every holder carries the views of all of them.
        View view = LayoutInflater.from(context).inflate(R.layout.samecity_tuijian_layout1, parent, false);
        return new SameCityTuijianViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final SameCityTuijianViewHolder holder, final int position) {
        if(sameCityInfoRecommendBean==null)
            return;
         // defaultX is read again on each bind, so every row of one feed uses the same section.
         type = sameCityInfoRecommendBean.defaultX;


        // A null entry returns before any view is touched, so the holder keeps the content of the
        // item it showed before.
        final HomeSameCityInfoRecommend.ItemsBean itemsBean = mRecommandItems.get(position);
        if (itemsBean == null) {
            return;
        }
        final String life_id = itemsBean.life_id;
        String status = itemsBean.is_zan;
        // Stores this item's like state for the selected-state checks below and for
        // onItemZanClick.
        zanMap.put(life_id, status);

        // Set before the section branch, so a tap on the item opens the detail page in all three
        // sections.
        holder.clRecommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSameInfoDetail(itemsBean);
            }
        });

        if (type.equals("1")) {
            setShowStatus(1, holder);
            holder.tvUsername.setText(itemsBean.nickname);
            Glide.with(context).load(itemsBean.face).into(holder.userPhoto);
            holder.tvDate.setText(itemsBean.format_dateline);

            // initTags fills infoTags, which is laid out only in section 1.
            initTags(holder, position, itemsBean);

            // The category title is drawn as a tag chip in front of the post text.
            setStartTag(holder.tvContent,itemsBean.cate_title,itemsBean.content);

            // Only the value "1" shows the red-packet block, with the amount after the currency
            // string, for example rmb + "5.00". Any other value hides it.
            if (itemsBean.hongbao_status.equals("1")) {
                holder.hbAmount.setText(context.getString(R.string.rmb) + itemsBean.hongbao.hongbao_amount);
                holder.hbTitle.setText(itemsBean.hongbao.title);
                holder.llHongbao.setVisibility(View.VISIBLE);
            } else {
                holder.llHongbao.setVisibility(View.GONE);
            }

            // Renders the view count inside a fixed phrase, for example "浏览120次" for views "120".
            holder.tvBrowse.setText("浏览" + itemsBean.views + "次");

            holder.tvZan.setText(itemsBean.zan);

            // The selected state mirrors the entry just stored from is_zan.
            if (zanMap.get(life_id).equals("0")) {
                holder.tvZan.setSelected(false);
            } else {
                holder.tvZan.setSelected(true);
            }
            holder.tvComments.setText(itemsBean.comments);

            // When media is empty the photo grid is hidden, so a recycled holder does not keep
            // the previous item's photos.
            if (itemsBean.media != null && itemsBean.media.size() > 0) {
                // Media URLs are collected in media order; showContentPhotos uses them for the
                // preview list and the video check on the first cell.
                ArrayList<String> phos = new ArrayList<>();
                for (HomeSameCityInfoRecommend.ItemsBean.MediaBean mediaBean : itemsBean.media) {
                    phos.add(mediaBean.media);
                }

                showContentPhotos(holder, itemsBean, phos);
            } else {
                holder.photoGridview.setVisibility(View.GONE);
            }

            holder.address.setText(itemsBean.addr);
            // A null or empty address hides the line, so no blank row stays visible.
            if (TextUtils.isEmpty(itemsBean.addr)) {
                holder.address.setVisibility(View.GONE);
            } else {
                holder.address.setVisibility(View.VISIBLE);
            }


            // When the feed's comment value is null or empty, neither view's visibility is changed
            // here, so both keep the state from the holder's previous bind.
            if (!TextUtils.isEmpty(sameCityInfoRecommendBean.comment)) {

                // Only "last_two" shows comments. parseComments can still hide them when this item
                // has no comment entries.
                if (sameCityInfoRecommendBean.comment.equals("last_two")) {
                    holder.lvComments.setVisibility(View.VISIBLE);
                    parseComments(holder, itemsBean);

                } else {
                    holder.lvComments.setVisibility(View.GONE);
                    holder.llSeeMore.setVisibility(View.GONE);
                }
            }

            // The listener captures this bind's position and this holder's tvZan, and
            // onItemZanClick uses both when the tap happens.
            holder.tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemZanClick(position, holder.tvZan);
                }
            });
            // Share passes the same captured position, and onItemShare reads the item's link.
            holder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemShare(position);
                }
            });

        }else if(type.equals("2")){
            setShowStatus(2, holder);
            holder.tvUsername2.setText(itemsBean.nickname);
            Glide.with(context).load(itemsBean.face).into(holder.userPhoto2);
            setStartTag(holder.tvContent2,itemsBean.cate_title,itemsBean.content);
            // Unlike section 1, the raw views value is shown without the surrounding phrase.
            holder.tvBrowse2.setText(itemsBean.views);

            holder.tvZan2.setText(itemsBean.zan);

            if (zanMap.get(life_id).equals("0")) {
                holder.tvZan2.setSelected(false);
            } else {
                holder.tvZan2.setSelected(true);
            }

            holder.tvComments2.setText(itemsBean.comments);

            holder.tvDate2.setText(itemsBean.format_dateline);

            if(itemsBean.media!=null&&itemsBean.media.size()>0){
                holder.ivMedia2.setVisibility(View.VISIBLE);
                holder.tuijian2Media.setVisibility(View.VISIBLE);

               // Section 2 shows only the first media entry as its thumbnail.
               final String mediaStr =   itemsBean.media.get(0).media;
                // A URL counts as a video only when it contains both ".mp4" and "video". For
                // example, ".../video/a.mp4" shows the play icon, while ".../a.mp4" is treated as
                // an image.
                if (mediaStr.contains(".mp4") && mediaStr.contains("video")) {
                    holder.iconPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.iconPlay.setVisibility(View.GONE);
                }

                // The thumbnail gets 4 dp rounded corners, converted to pixels by dip2px.
                Glide.with(context).load(mediaStr).apply(RequestOptions.bitmapTransform(new RoundedCorners(dip2px(4)))).into(holder.ivMedia2);

                holder.tuijian2Media.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //视频类型
                        if (mediaStr.contains(".mp4") && mediaStr.contains("video")) {
                            //点击跳转到视频播放页面
                            // If the extension gives no MIME type, the type is null and the Intent
                            // carries only the URI. startActivity throws when nothing can handle
                            // it.
                            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(mediaStr);
                            // This local type hides the adapter's type field inside the block; it
                            // holds a MIME type, not a section code.
                            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(mediaStr), type);
                            context.startActivity(intent);
                        } else {
                            jumpSameInfoDetail(itemsBean);
                        }
                    }
                });


            }else{
                // All three media views are hidden, so a recycled holder does not keep a previous
                // thumbnail or play icon.
                holder.ivMedia2.setVisibility(View.GONE);
                holder.tuijian2Media.setVisibility(View.GONE);
                holder.iconPlay.setVisibility(View.GONE);
            }

            holder.tvZan2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用点赞接口
                    onItemZanClick(position, holder.tvZan2);
                }
            });
        }else{
            setShowStatus(3, holder);
            // An empty tag name is passed; this section shows the category separately in
            // tvCommentType.
            setStartTag(holder.tvContent3,"",itemsBean.content);
            holder.tvCommentType.setText(itemsBean.cate_title);
            holder.tvComments3.setText(itemsBean.comments);
            holder.tvDorronor.setText(itemsBean.nickname);
            // All three icons are reset first, so a recycled holder shows only the icons that the
            // checks below turn on.
            holder.tvIConPho3.setVisibility(View.GONE);
            holder.tvIConPlay3.setVisibility(View.GONE);
            holder.tvIConLuckymoneys3.setVisibility(View.GONE);
            // An item type of "1" shows the photo icon and "2" shows the video icon; any other
            // value shows neither.
            if (itemsBean.type.equals("1")) {//图片类型
                holder.tvIConPho3.setVisibility(View.VISIBLE);
            } else if (itemsBean.type.equals("2")) {//视频类型
                holder.tvIConPlay3.setVisibility(View.VISIBLE);
            }else{
                holder.tvIConPho3.setVisibility(View.GONE);
                holder.tvIConPlay3.setVisibility(View.GONE);
            }

            // Here only "0" hides the red-packet icon, while section 1 shows its block only for
            // "1". A value such as "2" therefore shows the icon in section 3 but hides the block
            // in section 1.
            if(itemsBean.hongbao_status.equals("0")){
                holder.tvIConLuckymoneys3.setVisibility(View.GONE);
            }else{
                holder.tvIConLuckymoneys3.setVisibility(View.VISIBLE);
            }

            holder.tvDate3.setText(itemsBean.format_dateline);
        }

    }

    /**
     * 分享
     *
     * @param position
     */
    private void onItemShare(int position) {
        // Looks up the item by the position captured at bind time; a null entry returns without
        // opening the dialog.
        HomeSameCityInfoRecommend.ItemsBean bean = mRecommandItems.get(position);
        if (bean == null) {
            return;
        }
       goShare(bean.link);
    }

    private void goShare(String url) {

        LogUtil.i("onShare" + url);

        // The share card uses the launcher icon and the app name, and puts the post link in both
        // the description and the URL.
        ShareItem item = new ShareItem();
        item.setREImageRocs(R.mipmap.ic_launcher);
        item.setTitle(context.getResources().getString(R.string.app_name));
        item.setDescription(url);
        item.setUrl(url);

        // The constructor takes an Activity, so this cast requires the adapter to be built with an
        // Activity context.
        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.setItem(item);
        dialog.show();
    }


    /**
     * 跳转到同城发布帖子详情
     *
     * @param itemsBean
     */
    private void jumpSameInfoDetail(HomeSameCityInfoRecommend.ItemsBean itemsBean) {
        LogUtil.d("jumpSameInfoDetail----");
        // The web page receives the post's link, micropage id and life id, plus the session token,
        // the coordinates as strings and the route domain.
        Intent intent = new Intent();
        intent.setClass(context, UniWebActivity.class);
        intent.putExtra("uni_type", "postdetails");
        intent.putExtra("uni_link", itemsBean.link);
        intent.putExtra("uni_micropage_id", itemsBean.micropage_id);
        intent.putExtra("uni_life_id", itemsBean.life_id);

        intent.putExtra("uni_token", Api.TOKEN);
        intent.putExtra("uni_lat", Api.LAT + "");
        intent.putExtra("uni_lng", Api.LON + "");
        intent.putExtra("uni_domain", Api.ROUTE_URL1);
        // With a context that is not an Activity, nothing is started. Request code 10010 is the
        // one the hosting Activity receives back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10010);
        }
    }

    /**
     * 根据类型更改样式
     *
     * @param type
     * @param holder
     */
    private void setShowStatus(int type, SameCityTuijianViewHolder holder) {
        // Exactly one section is visible after each call. Any value other than 1 or 2 shows
        // section 3.
        if (type == 1) {
            holder.llTuijian1.setVisibility(View.VISIBLE);
            holder.llTuijian2.setVisibility(View.GONE);
            holder.llTuijian3.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.llTuijian1.setVisibility(View.GONE);
            holder.llTuijian2.setVisibility(View.VISIBLE);
            holder.llTuijian3.setVisibility(View.GONE);
        } else {
            holder.llTuijian1.setVisibility(View.GONE);
            holder.llTuijian2.setVisibility(View.GONE);
            holder.llTuijian3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 评论条目点击监听
     */
    public interface OnCommentItemWeightClick {
        void onCommentClick(int position, String life_id);

        /**
         * Called from parseComments with the nested comment adapter and the tapped comment's index
         * within it.
         */
        void onCommentClicked(String lifeId, String commentId, HomeItemCommentsRvAdapter adapter, int i);
    }

    /**
     * Replaces any earlier listener. It must be set before a comment is tapped, because
     * parseComments calls it without a null check.
     */
    public void setOnHeadlineItemWeightClick(OnCommentItemWeightClick onCommentItemWeightClick) {
        this.onCommentItemWeightClick = onCommentItemWeightClick;
    }

    /**
     * 展示前两条评论或者更多评论
     *
     * @param item
     */
    private void parseComments(SameCityTuijianViewHolder holder, final HomeSameCityInfoRecommend.ItemsBean item) {
        // A new comment adapter and a new layout manager are attached on every bind that has
        // comments, so the nested list never keeps a previous item's adapter.
        if (item.comment_items != null && item.comment_items.size() > 0) {
            HomeItemCommentsRvAdapter commentsRvAdapter = new HomeItemCommentsRvAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.lvComments.setLayoutManager(linearLayoutManager);
            holder.lvComments.setAdapter(commentsRvAdapter);
            commentsRvAdapter.setData(item.comment_items);

            // comments is the total count and must be a plain integer, or parseInt throws. For
            // example, "5" shows "see more" with 5, while "2" hides it.
            if (Integer.parseInt(item.comments) > 2) {//说明需要展示查看更多
                holder.llSeeMore.setVisibility(View.VISIBLE);
                holder.tvSeeMoreNum.setText(item.comments);
            } else {
                holder.llSeeMore.setVisibility(View.GONE);
            }
            commentsRvAdapter.setOnCommentListener(new HomeItemCommentsRvAdapter.OnCommentListener() {
                @Override
                public void onComment(String life_id, String comment_id, HomeItemCommentsRvAdapter adapter, int childPosition) {
                    // Forwards the comment's ids together with the nested adapter, so the listener
                    // can change that adapter's data at childPosition.
                    onCommentItemWeightClick.onCommentClicked(life_id, comment_id, adapter, childPosition);
                }

                @Override
                public void onCommentItemClicked() {

                    // A tap on the comment list itself opens the same detail page as a tap on the
                    // row.
                    jumpSameInfoDetail(item);
                }
            });

            holder.lvComments.setVisibility(View.VISIBLE);
        } else {
            holder.lvComments.setVisibility(View.GONE);
            holder.llSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one spannable: a tag chip of 74×20 dp with white 12 sp text, a drawable background
     * and a 5 dp right margin, followed by the content. The span is pushed before tagName and
     * popped after it, so only the tag text sits in the chip.
     */
    void setStartTag(TextView textView, String tagName, String content) {


        Truss truss = new Truss();
        truss
                .pushSpan(new TextTagSpan(context, dip2px(74), dip2px(20))
                        .setRightMargin(dip2px(5))
                        .setTextColor(Color.WHITE)
                        .setTextSize(sp2px(12))
                        .setBackground(R.drawable.tag_bacground_shape))
                .append(tagName)
                .popSpan()
                .append(content);
        textView.setText(truss.build());
    }

    /**
     * Uses the system display metrics rather than the context's, and truncates toward zero. For
     * example, at density 3.0, 74 dp gives 222 px, and at 1.5, 4 dp gives 6 px.
     */
    public static int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Also scales by the system font scale. For example, at density 2.0 with font scale 1.0, 12 sp
     * gives 24 px.
     */
    public static int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 展示图片内容
     * @param holder
     * @param phos
     */
    private void showContentPhotos(SameCityTuijianViewHolder holder, final HomeSameCityInfoRecommend.ItemsBean itemsBean,final ArrayList<String> phos) {
        // media and phos hold the same entries in the same order, so a cell index in the grid is
        // also an index into phos.
        List<HomeSameCityInfoRecommend.ItemsBean.MediaBean> media = itemsBean.getMedia();
        if (media != null && media.size() > 0) {
            SameCityRecommendMediaAdapter sameCityMediaAdapter = new SameCityRecommendMediaAdapter(context);
            holder.photoGridview.setAdapter(sameCityMediaAdapter);
            holder.photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    LogUtil.d("图片" + position + "被点击了");
                    //第一张如果是视频的话，跳转到视频播放页面
                    if(position==0&&phos.get(0).contains(".mp4") && phos.get(0).contains("video")){
                        String url = phos.get(0);
                        String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), type);
                        context.startActivity(intent);
                        return;
                    }

                    // The cell at index 2 opens the detail page. Every other cell opens the
                    // preview at that index; for example, tapping index 1 opens
                    // MyPhotoViewPageActivity showing the second photo.
                    if(position==2){
                            //跳转到详情
                            jumpSameInfoDetail(itemsBean);
                    }else{
                        //点击跳转到图片预览界面
                        Intent intent = new Intent(context, MyPhotoViewPageActivity.class);
                        Bundle bundle = new Bundle();
                        // The preview reads its data from the "photos" and "position" keys set
                        // here.
                        bundle.putStringArrayList("photos", phos);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
            // Data is set after the listener, and the grid is made visible only when there is
            // media to show.
            sameCityMediaAdapter.setData(media);
            holder.photoGridview.setVisibility(View.VISIBLE);
        } else {
            holder.photoGridview.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标签
     *
     * @param holder
     * @param position
     * @param itemsBean
     */
    private void initTags(@NonNull SameCityTuijianAdapter.SameCityTuijianViewHolder holder, int position, HomeSameCityInfoRecommend.ItemsBean itemsBean) {
        // A null item returns before the old chips are removed, so it leaves the previous tags in
        // place.
        if (itemsBean != null) {
            final List<HomeSameCityInfoRecommend.ItemsBean.TagsBean> tags = itemsBean.tags;
            // Old tags are removed first, so an item without tags shows no chips of the item this
            // holder showed before.
            holder.infoTags.removeAllViews();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    TextView textView = new TextView(context);

                    // The tag color must be a string that Color.parseColor accepts, such as
                    // "#ff6600"; any other string throws IllegalArgumentException.
                    int color = Color.parseColor(tags.get(i).color);
                    int white = Color.parseColor("#ffffff");
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(white);//白色实心背景
                    // The eight values are the x and y radii of the four corners, given in pixels
                    // rather than dp.
                    shape.setCornerRadii(new float[]{2, 2, 2, 2, 2, 2, 2, 2});
                    // A 1 px border in the tag color around a white fill, with text of the same
                    // color.
                    shape.setStroke(1, color);//空心显示,画笔粗，调色号
                    shape.setGradientType(GradientDrawable.RECTANGLE);
                    textView.setBackgroundDrawable(shape);

                    textView.setTextColor(color);
                    textView.setText(tags.get(i).title);
                    textView.setTextSize(12);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each chip gets 5 dp of space on its left and top, and 10 dp by 3 dp of inner
                    // padding.
                    layoutParams.setMargins(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), 0, 0);
                    // tag_id must be a plain integer, or parseInt throws. The chip's index in the
                    // list is stored as its view tag.
                    textView.setId(Integer.parseInt(tags.get(i).tag_id));
                    textView.setTag(i);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 3));
                    holder.infoTags.addView(textView);

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setSameCityInfoRecommendBean is called, so no row binds against a null
        // list.
        return mRecommandItems != null ? mRecommandItems.size() : 0;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its package-private fields
     * are filled by the binding class when ButterKnife.bind runs.
     */
    class SameCityTuijianViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_photo)
        RoundImageView userPhoto;
        @BindView(R.id.user_photo2)
        RoundImageView userPhoto2;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_username2)
        TextView tvUsername2;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_content2)
        TextView tvContent2;
        @BindView(R.id.tv_content3)
        TextView tvContent3;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_date2)
        TextView tvDate2;
        @BindView(R.id.tv_date3)
        TextView tvDate3;
        @BindView(R.id.ll_userinfo)
        LinearLayout llUserinfo;
        @BindView(R.id.info_tags)
        FlowLayout infoTags;
        @BindView(R.id.photo_gridview)
        GridViewForScrollView photoGridview;
        @BindView(R.id.lv_comments)
        RecyclerView lvComments;
        @BindView(R.id.ll_tuijian1)
        LinearLayout llTuijian1;
        @BindView(R.id.ll_tuijian2)
        LinearLayout llTuijian2;
        @BindView(R.id.ll_tuijian3)
        LinearLayout llTuijian3;
        @BindView(R.id.hb_amount)
        TextView hbAmount;
        @BindView(R.id.hb_title)
        TextView hbTitle;
        @BindView(R.id.ll_hongbao)
        LinearLayout llHongbao;
        @BindView(R.id.tv_browse)
        TextView tvBrowse;
        @BindView(R.id.tv_browse2)
        TextView tvBrowse2;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.tv_zan)
        TextView tvZan;
        @BindView(R.id.tv_zan2)
        TextView tvZan2;
        @BindView(R.id.tv_comments)
        TextView tvComments;
        @BindView(R.id.tv_comments2)
        TextView tvComments2;
        @BindView(R.id.iv_media2)
        ImageView ivMedia2;
        @BindView(R.id.tuijian2_media)
        RelativeLayout tuijian2Media;
        @BindView(R.id.icon_play)
        ImageView iconPlay;
        @BindView(R.id.tv_comments3)
        TextView tvComments3;
        @BindView(R.id.ll_other_data)
        LinearLayout llOtherData;
        @BindView(R.id.cl_recommend_item)
        ConstraintLayout clRecommendItem;
        @BindView(R.id.icon_pho3)
        TextView tvIConPho3;
        @BindView(R.id.icon_paly3)
        TextView tvIConPlay3;
        @BindView(R.id.icon_luckymoneys3)
        TextView tvIConLuckymoneys3;
        @BindView(R.id.tv_comment_type)
        TextView tvCommentType;
        @BindView(R.id.tv_dorronor)
        TextView tvDorronor;
        @BindView(R.id.ll_see_more)
        LinearLayout llSeeMore;
        @BindView(R.id.tv_seemore_num)
        TextView tvSeeMoreNum;

        public SameCityTuijianViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding happens once, when the holder is created. Every @BindView id must exist in
            // the inflated layout, or the constructor throws.
            ButterKnife.bind(this, itemView);
        }
    }
}

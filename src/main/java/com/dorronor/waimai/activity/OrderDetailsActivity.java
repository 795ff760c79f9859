/*
 * Shows one delivery order and the actions allowed on it. The order id comes from the launching
 * intent and is posted to the detail endpoint; Gson parses the JSON reply into
 * Response_Orederdetail. BinddataView stores that reply in mData and fills each screen section in
 * a fixed order: status icons and map target, the map, the complaint flag, prices and products,
 * delivery, order info, the red-packet share, then the action buttons the server enables. Each
 * action posts to its own endpoint and, on success, reloads the detail. onResume also reloads
 * after the first successful load, and the MapView receives each lifecycle callback.
 */
package com.dorronor.waimai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.classic.common.MultipleStatusView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.dorronor.common.dialog.TipDialog;
import com.dorronor.common.model.Data;
import com.dorronor.common.model.Data_Orederdetail;
import com.dorronor.common.model.OrderdetailModel;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.model.Response_Orederdetail;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.model.StaffModel;
import com.dorronor.common.model.WaimaiModel;
import com.dorronor.common.model.YouHuiModel;
import com.dorronor.common.model.hongbaoModel;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ProgressDialogUtil;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.ListViewForListView;
import com.dorronor.common.widget.RoundImageView;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.OrderDetailsActivityYouHuiAdapter;
import com.dorronor.waimai.dialog.CallPhoneDialog;
import com.dorronor.waimai.dialog.ComplainDialog;
import com.dorronor.waimai.dialog.OrderCancelDialog;
import com.dorronor.waimai.dialog.OrderHongBaoDialog;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.ShareItem;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {

    /**
     * Log tag, built from the simple class name.
     */
    public static final String TAG = OrderDetailsActivity.class.getSimpleName();

    public static final String CALL_STAFF = "call_staff";
    public static final String CALL_CSD = "call_csd";
    public static final String CALL_SHOP = "call_shop";
    /**
     * Intent extra key that inintIntent reads. Its value is the order id posted to the server and
     * is also the Hawk key that records whether the red-packet dialog has been shown.
     */
    public static String ORDER_ID = "ORDER_ID";
    /**
     * Request code for the refund screen; onActivityResult matches it before posting the refund.
     */
    private static final int REQUEST_CODE_REFUND = 18;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_payway)
    TextView tvOrderPayway;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.tv_delivery_mode)
    TextView tvDeliveryMode;   //配送方式
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.tv_staff_table)
    TextView tvStaffTable;  //配送方式
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_delivery_prices)
    TextView tvDeliveryPrices;
    @BindView(R.id.tv_packing_prices)
    TextView tvPackingPrices;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;  //优惠金额
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice; //实付款
    @BindView(R.id.tv_total)
    TextView tvTotal;   //商品
    @BindView(R.id.tv_staff_name)
    TextView tvStaffName;
    @BindView(R.id.iv_staff_head)
    RoundImageView ivStaffHead;
    @BindView(R.id.map_staff)
    MapView mapStaff;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_estimated_delivery_time)
    TextView tvEstimatedDeliveryTime;
    @BindView(R.id.rl_staff)
    RelativeLayout rlStaff;
    @BindView(R.id.youhui)
    ListViewForListView mYouhuiListview;
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.ll_allcomm)
    LinearLayout llAllcomm;
    @BindView(R.id.order_description)
    LinearLayout mLayOrderDescription;
    @BindView(R.id.countdown)
    CountdownView countdownView;
    @BindView(R.id.lat_delivery_address)
    LinearLayout lat_delivery_address;
    @BindView(R.id.personguser)
    TextView persongUser;
    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;   //配送信息
    @BindView(R.id.iv_saoma)
    ImageView ivSaoma;
    @BindView(R.id.iv_complain)
    ImageView ivComplain;
    @BindView(R.id.iv_redbag)
    ImageView ivRedbag;
    @BindView(R.id.ll_btn_container)
    LinearLayout llBtnContainer;
    @BindView(com.shayu.waimai.R.id.back_iv)
    ImageView backIv;
    @BindView(com.shayu.waimai.R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.iv_call)
    ImageView ivCall;  //呼叫电话
    @BindView(R.id.multiplestatusview)
    MultipleStatusView statusview;
    @BindView(R.id.nsv_scroll)
    NestedScrollView nsvScroll;
    /**
     * Formatter for the freight and packing prices. initData sets it, and initData runs before the
     * first request, so it exists by the time initShop uses it.
     */
    private NumberFormat nf;
    private OrderCancelDialog orderCancelDialog;
    /**
     * The last successful detail response, assigned at the start of BinddataView. It is null until
     * a load succeeds, and the click handlers and action methods read it.
     */
    private Response_Orederdetail mData;
    private OrderDetailsActivityYouHuiAdapter madapter;
    private TextView tvCommTitle;
    private TextView tvCommNum;
    private TextView tvCommPices;
    /**
     * Raised the first time initOrderMap sees a rider, and by initOrderStatus for statuses 3 and
     * 4. Nothing in this class sets it back to false. Its value is passed to the CallPhoneDialog
     * built at the end of initOrderStatus.
     */
    private boolean staffFlag = false;
    /**
     * Cleared on both the success path and the failure path of the detail request.
     */
    private boolean isRefresh = false;

    /**
     * Rebuilt at the end of every initOrderStatus call from the staffFlag value at that moment.
     */
    private CallPhoneDialog callPhoneDialog;

    /**
     * Full-screen popup that shows the pickup code. It is rebuilt on every tap of the code icon.
     */
    private PopupWindow mZiTiMaPopuwindow;
    /**
     * The single rider marker. addMarkersToMap destroys the old marker before adding a new one, so
     * a reload moves it instead of duplicating it.
     */
    private Marker marker;
    private AMap aMap;
    /**
     * Last rider position drawn on the map. Together with markerDescStr it decides whether a tap
     * on the map opens the full map screen.
     */
    private LatLng deliveryStaffLocation;
    /**
     * Both markers are assigned asynchronously when Glide delivers the image. While one is still
     * null, each reload in initOrderMap asks for that image again.
     */
    private Marker shopMarker, userMarker;
    /**
     * Share content built by initHongBao and handed to ShareDialog from the red-packet icon or the
     * red-packet dialog.
     */
    private ShareItem shareItems;
    private ShareDialog dialog;
    /**
     * Target that the rider's distance is measured to: the shop's coordinates or the order's
     * address, depending on the status. The field is not reset between loads, so a status that
     * sets no target keeps the previous one.
     */
    private LatLng userLatlng;
    /**
     * Formatted straight-line distance from addMarkersToMap, for example "2.3km" or "850m".
     */
    private String distanceBetweenStaffAndDestination;
    /**
     * Label for the target that is placed in the marker text. It is set together with userLatlng
     * in initOrderStatus.
     */
    private String ShopAnduser = "";
    private MarkerOptions markerOptions;
    /**
     * Text of the marker snippet, kept so onSingleTapUp can pass it to ShopMapActivity.
     */
    private String markerDescStr;
    /**
     * Created each time the rider marker is drawn. It turns touches on the map into calls on this
     * activity's OnGestureListener methods.
     */
    private GestureDetector gestureDetector;
    /**
     * Order id from the intent. CancelOrder2 posts it, and initHongBao uses it as the Hawk key,
     * instead of the id held in mData.
     */
    private String order_id;
    /**
     * Set by initcomplain when the order has both a rider and a shop. It makes the complain icon
     * open the shop-or-rider choice dialog instead of going straight to ComplainActivity. Once
     * true, it stays true.
     */
    private boolean complainFlag = false;
    /**
     * True from onCreate until the first successful load. While it is true, onResume skips its
     * reload, so the first onResume does not repeat the request that inintIntent already sent.
     */
    private boolean isFirst = false;
    /**
     * The needMap value from the previous load. The scroll view's layout behavior is rebuilt only
     * when needMap changes. It starts false, so a first load that needs no map leaves the layout
     * params untouched.
     */
    private boolean lastNeesMapFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarTextColor(getWindow());
        setContentView(R.layout.activity_order_details);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        // Views must be bound before anything below uses them; the next calls already dereference
        // mapStaff and rlStaff.
        ButterKnife.bind(this);
        isFirst = true;
        // The MapView needs its own onCreate with the saved state before initMap calls getMap on
        // it. The other lifecycle methods of this activity forward to it the same way.
        mapStaff.onCreate(savedInstanceState);
        // The rider card stays hidden until initOrderMap finds an assigned rider.
        rlStaff.setVisibility(View.GONE);
        initMap();
        // initData comes first so the formatter, dialogs and retry listener exist before the
        // request's callbacks can run. Any exception from either call is caught and dropped here.
        try {
            initData();
            inintIntent();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the order id and starts the first load without the isShow flag.
     */
    private void inintIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra(ORDER_ID);
            RequestData(false);

        }
    }

    /**
     * Posts {"order_id": id} to the detail endpoint. An error of "0" binds the data and shows the
     * content. Any other error code goes to Utils.exit, shows the server message and switches to
     * the error view. A parse failure, or an exception thrown while binding, shows the parse-error
     * toast, switches to the error view and writes a crash file.
     */
    private void RequestData(boolean isShow) {
        // With org.json, putting a null value removes the key, so a missing order id sends an
        // empty object.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/detail", json.toString(),
                false, new OnRequestSuccessCallback() {
                    @Override
                    public void onSuccess(String url, String response) {
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        Gson gson = new Gson();
                        try {
                            Response_Orederdetail orederdetail = gson.fromJson(response, Response_Orederdetail.class);
                            if (orederdetail.error.equals("0")) {
                                // Binding happens before showContent so the content view is
                                // already filled when it appears. Any exception inside
                                // BinddataView lands in the catch below.
                                BinddataView(orederdetail);
                                statusview.showContent();  //显示视图
                                // Only a successful load clears isFirst. After a failure, onResume
                                // does not reload, and the retry button in the error view is the
                                // way back.
                                isFirst = false;

                            } else {
                                Utils.exit(OrderDetailsActivity.this, orederdetail.error);
                                ToastUtil.show(orederdetail.message);
                                requestFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(OrderDetailsActivity.this.getString(R.string.数据解析异常));
                            requestFailed();
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onBeforeAnimate() {
                        if (isShow) {
                        }
                    }

                    @Override
                    public void onErrorAnimate() {
                        requestFailed();
                    }
                });
    }
    /**
     * Shows the error layout. Its retry button, wired in initData, calls RequestData again.
     */
    private void requestFailed() {
        statusview.showError();
        if (isRefresh) {
            isRefresh = false;
        }
    }



    /**
     * 初始化数据
     */
    private void initData() {

        // Sets the title, the price formatter, the back arrow and the retry handler. It sends no
        // request itself.
        titleTv.setText(R.string.订单详情);
        nf = NumberFormatUtils.getInstance();
        // The back arrow finishes the activity, the same as onBackPressed.
        backIv.setOnClickListener(v -> finish());
        orderCancelDialog = new OrderCancelDialog(this);

        // isFastDoubleClick drops taps that come too quickly after another, so a burst of taps on
        // retry sends one request.
        statusview.setOnRetryClickListener(v -> {
            if (!Utils.isFastDoubleClick()) {
                //确保是有效点击
                RequestData(false);
            }
        });


    }



    /**
     * Back simply closes the screen, whether or not a popup or the bottom sheet is open.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Places the shop and user image markers once each, shows the rider card and rider marker when
     * a rider is assigned, and decides whether the map shows with the scroll view as a bottom
     * sheet over it. It reads userLatlng and ShopAnduser, so it must run after initOrderStatus has
     * set them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initOrderMap(Response_Orederdetail mData) {
        StaffModel staffModel = mData.getData().getDetail().getStaff();
        // No staff object, or a staff_id of "0", means no rider. This also decides whether the
        // camera centres on the shop marker.
        boolean noStaff = staffModel == null || "0".equals(staffModel.getStaff_id());
        if (shopMarker == null) {
            WaimaiModel waimaiModel = mData.getData().getDetail().getWaimai();
            // The camera moves to the shop only when there is no rider. Otherwise addMarkersToMap
            // centres the camera on the rider.
            addImageMarker(new LatLng(Utils.parseDouble(waimaiModel.getLat()), Utils.parseDouble(waimaiModel.getLng())), waimaiModel.getLogo(), noStaff, true);
        }
        if (userMarker == null) {
            OrderdetailModel orderdetailModel = mData.getData().getDetail();
            LatLng latlng = new LatLng(Utils.parseDouble(orderdetailModel.getLat()), Utils.parseDouble(orderdetailModel.getLng()));
            // The user marker uses the logged-in user's face image stored under the Hawk key
            // "user". Without one, no user marker is added and userMarker stays null.
            Data data = Hawk.get("user");
            if (data != null && !(TextUtils.isEmpty(data.face))) {
                addImageMarker(latlng, data.face, false, false);
            }
        }

        if (noStaff) {  //判断是否有配送员
            mapStaff.setVisibility(View.GONE);
            rlStaff.setVisibility(View.GONE);
        } else {
            // A rider with no latitude hides the map here, but the last line of this method sets
            // the map's visibility again from needMap.
            if (staffModel.getLat() == null) {
                mapStaff.setVisibility(View.GONE);
            }
            rlStaff.setVisibility(View.VISIBLE);
            tvStaffName.setText(staffModel.getName());
            Utils.LoadUrlImage(this, staffModel.getFace(), ivStaffHead);  //加载人物图像

            // The map instance is fetched once (initMap usually has it already). staffFlag is raised
            // the first time a rider is present, and the CallPhoneDialog built in initOrderStatus
            // reads it.
            if (aMap == null || !staffFlag) {
                staffFlag = true;
                aMap = mapStaff.getMap();
                aMap.getUiSettings().setZoomControlsEnabled(false);
            }

            LatLng latLng = null;
            if (staffModel.getLat() != null && staffModel.getLng() != null) {
                // Double.parseDouble throws on a non-numeric coordinate. That exception reaches
                // the catch in RequestData, which shows the parse-error toast.
                latLng = new LatLng(Double.parseDouble(staffModel.getLat()), Double.parseDouble(staffModel.getLng())); //配送员的位置信息
            }
            // userLatlng is the rider's destination, set by initOrderStatus only for some
            // status/delivery combinations. Without it, or before the rider has reported a
            // position, no rider marker or distance is drawn and the map gets no tap handling.
            if (userLatlng != null && latLng != null) {
                addMarkersToMap(latLng);
                gestureDetector = new GestureDetector(OrderDetailsActivity.this, this);
                // Each redraw replaces the listener. Taps reach onSingleTapUp, which opens the
                // full map screen.
                mapStaff.setOnTouchListener((v, event) -> {
                    gestureDetector.onTouchEvent(event);
                    Log.e(TAG, "initOrderMap: ");
                    return true;
                });

            }
        }

        // The map is needed only for statuses 0 to 3, and only when the order is paid or is an
        // unpaid cash-on-delivery order. For example, status 2 with pay_status "1" needs it;
        // status 0 with pay_status "0" and online_pay "1" does not; status 4 never does.
        OrderdetailModel detailModel = mData.getData().getDetail();
        boolean needMap = false;
        int orderStatus = Utils.parseInt(detailModel.getOrder_status());
        if (orderStatus >= 0 && orderStatus < 4) {   //0待支付 1已支付 2配送中 3已送达  待送达的状态
            if (Utils.parseInt(detailModel.getPay_status()) == 1) {
                needMap = true;
            }
            if ("0".equals(detailModel.getPay_status()) && "0".equals(detailModel.getOnline_pay())) {
                needMap = true;
            }
        }
        // When the map appears, a BottomSheetBehavior with a 174dp peek lets the scroll content
        // slide over the map. When it goes away, the behavior is removed so the scroll view lays
        // out normally. setLayoutParams applies either change.
        if (lastNeesMapFlag != needMap) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) nsvScroll.getLayoutParams();
            if (needMap) {
                BottomSheetBehavior behavior = new BottomSheetBehavior<>(this, null);
                layoutParams.setBehavior(behavior);
                behavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 174, getResources().getDisplayMetrics()));
            }else {
                layoutParams.setBehavior(null);
            }
            nsvScroll.setLayoutParams(layoutParams);
        }
        lastNeesMapFlag = needMap;
        // This line sets the map's final visibility and overrides every earlier
        // mapStaff.setVisibility call made during the same BinddataView pass.
        mapStaff.setVisibility(needMap ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the image as a 30dp square bitmap with Glide and adds the marker only when the bitmap
     * arrives. If the load never succeeds, no marker is added and the field stays null. needMove
     * animates the camera to the marker once it is placed.
     */
    private void addImageMarker(LatLng latlng, String url, boolean needMove, boolean isShop) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                MarkerOptions markerOption = new MarkerOptions()
                        .position(latlng)
                        .icon(BitmapDescriptorFactory.fromBitmap(resource))
                        .draggable(false);
                // Uses mapStaff.getMap() directly rather than the aMap field.
                Marker marker = mapStaff.getMap().addMarker(markerOption);
                if (isShop) {
                    shopMarker = marker;
                } else {
                    userMarker = marker;
                }
                if (needMove) {
                    changeCamera(CameraUpdateFactory.changeLatLng(latlng), null);
                }
            }
        });

    }

    /**
     * Configures the location dot with stroke and fill colour 0 so only its icon is drawn, turns
     * on the location button, and sets a minimum zoom of 16 so the map cannot zoom out beyond
     * street level. It also sets the aMap field that initOrderMap reuses.
     */
    private void initMap() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap = mapStaff.getMap();
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMinZoomLevel(16);
        }
    }

    /**
     * Needs userLatlng to be non-null; the only caller checks this. The distance is truncated to
     * one decimal place, not rounded: 2370 m gives km 2 and 370/100 = 3, so "2.3km"; 1050 m gives
     * "1.0km"; 850 m gives "850m".
     */
    private void addMarkersToMap(@Nullable LatLng staffLatlng) {
        int distance = (int) AMapUtils.calculateLineDistance(staffLatlng, new LatLng(userLatlng.latitude, userLatlng.longitude));
        int km = distance / 1000;
        if (km > 0) {
            String suffix = String.valueOf(distance % 1000 / 100);
            distanceBetweenStaffAndDestination = km + "." + suffix + "km";
        } else {
            distanceBetweenStaffAndDestination = distance + "m";
        }
        // Centres on the rider at zoom 18, which is above the minimum of 16, with a tilt of 30 and
        // a bearing of 30.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(staffLatlng, 18, 30, 30)), null);
        markerOptions = new MarkerOptions()
                .position(staffLatlng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_qishou))
                .title(getString(R.string.骑手位置))
                .snippet("距" + ShopAnduser + "还有" + distanceBetweenStaffAndDestination)
                .draggable(true);
        markerDescStr = "距" + ShopAnduser + "还有" + distanceBetweenStaffAndDestination;
        deliveryStaffLocation = staffLatlng;
        // Destroying the previous marker keeps a single rider marker after each reload.
        if (marker != null) {
            marker.destroy();
        }
        marker = aMap.addMarker(markerOptions);
        // The info window opens immediately, so the distance text shows without a tap.
        marker.showInfoWindow();
    }

    /**
     * Every camera move animates over 1000 ms. The callback may be null.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * An online_pay value other than "1" or "0" leaves the pay-way text as it was. A dateline of
     * "0" means the order has no order time yet, so fixed text is shown instead of a date.
     */
    private void initOrderInfo(Response_Orederdetail mData) {
        tvOrderNum.setText(getString(R.string.订单号) + mData.getData().getDetail().getOrder_id());
        if (mData.getData().getDetail().getOnline_pay().equals("1")) {
            tvOrderPayway.setText(R.string.在线支付_方式);
        } else if (mData.getData().getDetail().getOnline_pay().equals("0")) {
            tvOrderPayway.setText(R.string.货到付款_方式);
        }
        if (!mData.getData().getDetail().getDateline().equals("0")) {
            tvOrderTime.setText(getString(R.string.下单时间) + Utils.convertDate(Long.parseLong(mData.getData().getDetail().getDateline()), null));
        } else {
            tvOrderTime.setText("下单时间：未支付");
        }
        // A null or empty intro shows the placeholder text rather than an empty note.
        if (mData.getData().getDetail().getIntro() != null && mData.getData().getDetail().getIntro().length() > 0) {
            tvOrderNote.setText("订单备注：" + mData.getData().getDetail().getIntro());
        } else {
            tvOrderNote.setText("订单备注：无");
        }
    }

    /**
     * pei_type "3" is self-pickup, "0" is shop delivery and "1" is platform delivery. Any other
     * value leaves the mode and address text unchanged. A pei_time of "0" shows fixed text for
     * "immediately"; any other value is converted as a date.
     */
    private void initDeliveryInfo(Response_Orederdetail mData) {
        if (mData.getData().getDetail().getPei_type().equals("3")) {  //自提
            if (mData.getData().getDetail().getPei_time().equals("0")) {  //时间0  就直接来取
                tvDeliveryTime.setText("送达时间：立即自提");
            } else {
                tvDeliveryTime.setText("送达时间：" + Utils.convertDate(Long.parseLong(mData.getData().getDetail().getPei_time()), null));
            }
        } else {
            if (mData.getData().getDetail().getPei_time().equals("0")) {
                tvDeliveryTime.setText("送达时间：尽快送达");
            } else {
                tvDeliveryTime.setText("送达时间：" + Utils.convertDate(Long.parseLong(mData.getData().getDetail().getPei_time()), null));
            }
        }
        if (mData.getData().getDetail().getPei_type().equals("3")) { //自提
            tvDeliveryMode.setText("配送方式：自提");
            if (mData.getData().getDetail().getSpend_number() != null && mData.getData().getDetail().getSpend_number().length() > 0) {
                // The pickup code is stored as the icon's tag. The popup and its QR code read it
                // back from there.
                ivSaoma.setTag(mData.getData().getDetail().getSpend_number());   //设提货码给 图片
            }
            lat_delivery_address.setVisibility(View.GONE);
        } else if (mData.getData().getDetail().getPei_type().equals("0")) { //商家配送
            tvDeliveryMode.setText("配送方式：商家配送");
            tvStaffTable.setText("商家配送");
            // This method runs after initOrderStatus, so for shop and platform delivery this hides
            // the code icon even when initOrderStatus made it visible.
            ivSaoma.setVisibility(View.GONE);
            tvDeliveryAddress.setText(mData.getData().getDetail().getContact() + "\n" + mData.getData().getDetail().getMobile() + "\n"
                    + mData.getData().getDetail().getAddr() + "\n" + mData.getData().getDetail().getHouse());
        } else if (mData.getData().getDetail().getPei_type().equals("1")) {  //平台配送
            tvDeliveryMode.setText("配送方式：平台配送");
            tvStaffTable.setText("平台配送");
            ivSaoma.setVisibility(View.GONE);
            tvDeliveryAddress.setText(mData.getData().getDetail().getContact() + "\n" + mData.getData().getDetail().getMobile() + "\n"
                    + mData.getData().getDetail().getAddr() + "\n" + mData.getData().getDetail().getHouse());
        }

    }

    /**
     * Only the exact string "0.00" shows the free-delivery text; a freight of "0" is formatted as
     * a price. The discount is total_price minus amount: a total of 35.50 and an amount of 30.00
     * show 5.50. Double.parseDouble throws on a null or non-numeric value, and the exception
     * reaches the catch in RequestData.
     */
    private void initShop(Response_Orederdetail mData) {
        tvShopName.setText(mData.getData().getDetail().getWaimai().getTitle());
        if (mData.getData().getDetail().getFreight().equals("0.00")) {
            tvDeliveryPrices.setText(R.string.免费配送);
        } else {
            tvDeliveryPrices.setText(nf.format(Double.parseDouble(mData.getData().getDetail().getFreight())));
        }

        tvPackingPrices.setText(nf.format(Double.parseDouble(mData.getData().getDetail().getPackage_price())));
        //优惠信息
        inintYouhuiList(mData.getData().getDetail().getYouhui());
        //用合计减实付款
        double youHuiPrice = Double.parseDouble(mData.getData().getDetail().getTotal_price())
                - Double.parseDouble(mData.getData().getDetail().getAmount());
        double realPrices = Utils.parseDouble(mData.getData().getDetail().getAmount());
        double totalPrices = Utils.parseDouble(mData.getData().getDetail().getTotal_price());

        tvYouhui.setText(NumberFormatUtils.getInstance().format(youHuiPrice));
        tvTotalPrice.setText(NumberFormatUtils.getInstance().format(realPrices));
        tvTotal.setText(NumberFormatUtils.getInstance().format(totalPrices));

        //商品信息
        bindProductsInfo(mData.getData().getDetail().getProducts());
    }



    //填充商品信息
    private void bindProductsInfo(List<OrderdetailModel.ProductBean> productBeans) {
        // The list is cleared first so reloads do not stack products. With one basket, the
        // products are listed flat with their photos. With several baskets, each basket becomes a
        // titled group without photos. A null or empty list leaves the section empty.
        llAllcomm.removeAllViews();
        if (productBeans == null || productBeans.size() == 0) {
            return;
        }
        if (productBeans.size() == 1) {
            ArrayList<ProductModle> products = productBeans.get(0).getProduct();
            for (ProductModle modle : products) {
                View view = getProductItemView(llAllcomm, modle, true);
                llAllcomm.addView(view);
            }
        } else {
            for (OrderdetailModel.ProductBean productBean : productBeans) {
                View basketView = getBasketView(productBean);
                llAllcomm.addView(basketView);
            }
        }
    }

    /**
     * The basket title is child 0 of the inflated layout. Inserting at index 1 while walking the
     * products backwards leaves them in their original order under the title: for A, B, C the
     * inserts give C, then B C, then A B C.
     */
    private View getBasketView(OrderdetailModel.ProductBean productBean) {
        //有购物车
        ViewGroup container = (ViewGroup) LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.item_basket_product_layout, llAllcomm, false);
        TextView tvBasketName = container.findViewById(R.id.tv_basket_name);
        tvBasketName.setText(productBean.getBasket_title());

        ArrayList<ProductModle> productModels = productBean.getProduct();
        for (int i = productModels.size() - 1; i >= 0; i--) {
            View item = getProductItemView(container, productModels.get(i), false);
            //添加到消费篮子的下面
            container.addView(item, 1);
        }
        return container;
    }

    /**
     * Each specification value is appended after a space: "Tea" with values "large" and "iced"
     * becomes "Tea large iced". visibleImage shows and loads the photo. Otherwise the photo view
     * keeps its layout default.
     */
    private View getProductItemView(View parent, ProductModle modle, boolean visibleImage) {
        View view = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.item_product_layout, (ViewGroup) parent, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvCount = view.findViewById(R.id.tv_count);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvPriceOld = view.findViewById(R.id.tv_original_price);
        ImageView ivPhoto = view.findViewById(R.id.iv_product_phonto);
        List<ProductModle.SpecificationEntity> specList = modle.getSpecification();
        StringBuilder specificationName = new StringBuilder();
        if (specList != null && specList.size() > 0) {
            for (int i = 0; i < specList.size(); i++) {
                specificationName.append(" " + specList.get(i).val);
            }
        }
        tvName.setText(modle.getProduct_name() + specificationName.toString());
        tvCount.setText("x" + modle.getProduct_number());

        tvPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(modle.getProduct_prices())));
        //判断是否有折扣价
        boolean discounted = ("1".equals(modle.getIs_discount()) || Utils.parseInt(modle.getHuangou_id()) > 0)
                && !TextUtils.isEmpty(modle.getProduct_prices()) && !TextUtils.isEmpty(modle.getProduct_oldprices())
                && !modle.getProduct_prices().equals(modle.getProduct_oldprices());
        if (discounted) {
            String oldPrices = NumberFormatUtils.getInstance().format(Utils.parseDouble(modle.getProduct_oldprices()));
            SpannableString spannableString = new SpannableString(oldPrices);
            StrikethroughSpan span = new StrikethroughSpan();
            spannableString.setSpan(span, 0, oldPrices.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPriceOld.setText(spannableString);
        }
        tvPriceOld.setVisibility(discounted ? View.VISIBLE : View.GONE);
        if (visibleImage) {
            ivPhoto.setVisibility(View.VISIBLE);
            Utils.LoadStrPicture(OrderDetailsActivity.this, modle.getProduct_photo(), ivPhoto);
        }
        return view;
    }


    //点击
    @OnClick({R.id.tv_order_status, R.id.ll_shop_name, R.id.ll_staff_bounty, R.id.ll_staff_call, R.id.iv_saoma, R.id.iv_redbag,
            R.id.iv_call, R.id.iv_complain, R.id.map_staff})
    public void onClick(View view) {
        // Every case reads mData, so these clicks rely on a completed load. map_staff is bound
        // here but has no case, so a click that reaches this handler from the map does nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_staff_bounty:
                Utils.dealWithHomeLink(OrderDetailsActivity.this, mData.getData().getDetail().getStaff().getLink(), null);
                break;
            case R.id.iv_call: {
                StaffModel staff = mData.getData().getDetail().getStaff();
                WaimaiModel shop = mData.getData().getDetail().getWaimai();
                boolean visiableStaffCall = staff != null && !TextUtils.isEmpty(staff.getMobile());
                // Each sheet item carries the phone number as its tag, and a click dials that tag.
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(OrderDetailsActivity.this)
                        .setGravityCenter(true)
                        .setAddCancelBtn(true)
                        .setAllowDrag(true)
                        .setCancelText(getString(R.string.取消))
                        .setRadius(0)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            dialog.dismiss();
                            Utils.dialPhone(OrderDetailsActivity.this, tag);
                        });
                if (visiableStaffCall) {
                    builder.addItem(getString(R.string.联系骑手), staff.getMobile());
                }
                // If either shop phone is empty, one shop item is added using whichever phone is
                // non-empty. With both present, two numbered items are added. For example, a phone
                // "A" with an empty spare phone gives one item that dials A.
                if (TextUtils.isEmpty(shop.getPhone()) || TextUtils.isEmpty(shop.getSpare_phone())) {
                    builder.addItem(getString(R.string.contact_shop), TextUtils.isEmpty(shop.getPhone()) ? shop.getSpare_phone() : shop.getPhone());
                } else {
                    builder.addItem(getString(R.string.contact_shop1), shop.getPhone());
                    builder.addItem(getString(R.string.contact_shop2), shop.getSpare_phone());
                }
                String kefuPhone = mData.getData().getDetail().getKefu_phone();
                if (!TextUtils.isEmpty(kefuPhone)) {
                    builder.addItem(getString(R.string.联系客服), kefuPhone);
                }
                builder.build().show();
                break;
            }
            case R.id.tv_order_status: {//跳转到详情界面
                intent = new Intent(OrderDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_URL", mData.getData().getDetail().getLink());
                startActivity(intent);
                break;
            }
            case R.id.ll_staff_call:  //配送员电话
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + mData.getData().getDetail().getStaff().getMobile());
                intent1.setData(uri);
                startActivity(intent1);
                break;
            case R.id.ll_shop_name:    //跳转到商店界面
                intent.setClass(OrderDetailsActivity.this, ShopActivity.class);
                intent.putExtra("TYPE", mData.getData().getDetail().getWaimai().getShop_id());
                startActivity(intent);
                break;

            case R.id.iv_saoma://提货的二维码
                inintmZiTiMaPopuwindow();
                break;
            case R.id.iv_complain:  //点击投诉
                // With both a rider and a shop, a dialog chooses which one to complain about.
                // Otherwise a complaint value of "0" opens the shop complaint directly, and any
                // other value shows a toast instead.
                if (complainFlag) {
                    inintShowComplainView();
                } else {
                    if (mData.getData().getDetail().getComplaint().equals("0")) {
                        intent = new Intent(OrderDetailsActivity.this, ComplainActivity.class);
                        intent.putExtra("orderid", mData.getData().getDetail().getOrder_id());
                        intent.putExtra("phone", mData.getData().getDetail().getWaimai().getPhone());
                        if (mData.getData().getDetail().getWaimai().getShop_id() != null) {
                            intent.putExtra("shopid", mData.getData().getDetail().getWaimai().getShop_id());
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.show("已投诉");
                    }
                }
                break;
            case R.id.iv_redbag:   //分享点击按钮
                // Shares the items built by initHongBao in the last load.
                dialog = new ShareDialog(this);
                dialog.setItem(shareItems);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    /**
     * 去支付
     */
    private void goPay() {
        // Passes the amount, the order id and the source, plus countdownTime = (pay_ltime × 60 +
        // dateline) × 1000. With pay_ltime 15 and dateline 1000, that is 1,900,000 ms. The
        // activity finishes, so leaving the payment screen does not return here.
        OrderdetailModel orderdetailModel = mData.getData().getDetail();
        Intent intent = new Intent(OrderDetailsActivity.this, ToPayNewActivity.class);
        intent.putExtra(ToPayNewActivity.MONEY, Double.parseDouble(orderdetailModel.getAmount()));
        intent.putExtra(ToPayNewActivity.ORDER_ID, orderdetailModel.getOrder_id());
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI);
        intent.putExtra("countdownTime", (Utils.parseInt(orderdetailModel.getPay_ltime()) * 60 + Utils.parseLong(orderdetailModel.getDateline())) * 1000L);
        startActivity(intent);
        finish();
    }


    // 查看评论
    private void lookEnvaluation() {
        // Opens the review view for this order's comment_id together with the delivery type.
        Intent intent = new Intent(this, LookMerchantEvaluationActivity.class);
        intent.putExtra("comment_id", mData.getData().getDetail().getComment_id());
        intent.putExtra("peitype", mData.getData().getDetail().getPei_type());

        startActivity(intent);
    }

    /**
     * Called on the main thread from getDistinctedProducts. It copies the shop and order fields
     * from mData into the bean that MerchantEvaluationActivity receives as "model".
     */
    private void goToEvaluation(ArrayList<ProductModle> products) {
        for (
                ProductModle modle : products) {
            Log.e(TAG, "goToEvaluation: " +
                    modle.getProduct_name() + Thread.currentThread().getName());
        }
        MerchantEvaluationActivity.OrderInfoBean orderInfo = new MerchantEvaluationActivity.OrderInfoBean();
        orderInfo.shop_logo = mData.getData().getDetail().getWaimai().getLogo();
        orderInfo.shop_title = mData.getData().getDetail().getWaimai().getTitle();
        orderInfo.products = products;
        orderInfo.time = mData.getData().getDetail().getTime();
        orderInfo.order_id = mData.getData().getDetail().getOrder_id();
        orderInfo.spend_number = mData.getData().getDetail().getSpend_number();
        orderInfo.jifen_total = mData.getData().getDetail().getJifen_total();
        orderInfo.pei_type = mData.getData().getDetail().getPei_type();
        Intent intent = new Intent(OrderDetailsActivity.this, MerchantEvaluationActivity.class);
        intent.putExtra("model", orderInfo);
        startActivity(intent);
    }

    /**
     * Flattens the products of every non-empty basket and keeps the first product for each
     * product_id, so baskets [p1, p2] and [p2, p3] give [p1, p2, p3]. It then opens the evaluation
     * screen on the main thread. A null or empty basket list returns without opening anything.
     * Baskets that are present but all empty still open the screen with an empty list.
     */
    @SuppressLint("CheckResult")
    private void getDistinctedProducts(ArrayList<OrderdetailModel.ProductBean> productBeans) {
        if (productBeans == null || productBeans.size() == 0) {
            return;
        }
        Observable.fromIterable(productBeans)//发射一个被观察者
                .filter(new Predicate<OrderdetailModel.ProductBean>() {
                    @Override
                    public boolean test(OrderdetailModel.ProductBean productBean) throws Exception {
                        return productBean.getProduct() != null && productBean.getProduct().size() > 0;
                    }
                })
                .flatMap(new Function<OrderdetailModel.ProductBean, ObservableSource<ProductModle>>() {
                    @Override
                    public ObservableSource<ProductModle> apply(OrderdetailModel.ProductBean productBean) throws Exception {
                        return Observable.fromIterable(productBean.getProduct());
                    }
                })
                .distinct(new Function<ProductModle, String>() {
                    @Override
                    public String apply(ProductModle productModle) throws Exception {
                        return productModle.getProduct_id();
                    }
                })
                .toList(new Callable<ArrayList<ProductModle>>() {
                    @Override
                    public ArrayList<ProductModle> call() throws Exception {
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())//线程调度
                .observeOn(AndroidSchedulers.mainThread())//观察者处于什么线程
                .subscribe(new Consumer<ArrayList<ProductModle>>() {
                    @Override
                    public void accept(ArrayList<ProductModle> productBeans) throws Exception {
                        goToEvaluation(productBeans);
                    }
                });

    }


    /**
     * "compainshop" sends the shop id, and "compainstaff" sends the rider's id. For the rider, the
     * staffid extra is added only when the shop id is non-null.
     */
    private void inintShowComplainView() {
        ComplainDialog complainDialog = new ComplainDialog(this);
        complainDialog.setOnSelectListener(new ComplainDialog.OnSelectListener() {
            @Override
            public void selectListener(String key) {
                Intent intent;
                switch (key) {
                    case "compainshop":
                        intent = new Intent(OrderDetailsActivity.this, ComplainActivity.class);
                        intent.putExtra("orderid", mData.getData().getDetail().getOrder_id());
                        intent.putExtra("phone", mData.getData().getDetail().getWaimai().getPhone());
                        if (mData.getData().getDetail().getWaimai().getShop_id() != null) {
                            intent.putExtra("shopid", mData.getData().getDetail().getWaimai().getShop_id());
                        }
                        startActivity(intent);

                        break;
                    case "compainstaff":
                        intent = new Intent(OrderDetailsActivity.this, ComplainActivity.class);
                        intent.putExtra("orderid", mData.getData().getDetail().getOrder_id());
                        intent.putExtra("phone", mData.getData().getDetail().getWaimai().getPhone());
                        if (mData.getData().getDetail().getWaimai().getShop_id() != null) {
                            intent.putExtra("staffid", mData.getData().getDetail().getStaff_id());
                        }
                        startActivity(intent);

                        break;
                }
            }
        });
        complainDialog.show();
    }

    //填提货码
    private void inintmZiTiMaPopuwindow() {
        // The code text and the 80×80 QR image both come from the code icon's tag, which
        // initDeliveryInfo sets. The QR image is full opacity when spend_status is "0" and half
        // opacity (127) for any other value. Tapping the inner layout dismisses the popup. It is
        // shown centred over the status view.
        View view = LayoutInflater.from(this).inflate(R.layout.waimai_order_zitima_layout, null);
        ((TextView) view.findViewById(R.id.ZiTiMaTitle_tv)).setText(ivSaoma.getTag() + "");
        ImageView ZiTiMaTitle_Iv = view.findViewById(R.id.ZiTiMaTitle_Iv);
        LinearLayout ZiTiMaTitle_Layout = view.findViewById(R.id.ZiTiMaTitle_Layout);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen. The true
        // argument makes it focusable.
        mZiTiMaPopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        if (mData.getData().getDetail().getSpend_status().equals("0")) {
            ZiTiMaTitle_Iv.setAlpha(255);
        } else {
            ZiTiMaTitle_Iv.setAlpha(127);

        }
        mZiTiMaPopuwindow.setContentView(view);
        mZiTiMaPopuwindow.setOutsideTouchable(true);
        mZiTiMaPopuwindow.setFocusable(true);

        ZiTiMaTitle_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mZiTiMaPopuwindow != null && mZiTiMaPopuwindow.isShowing()) {
                    mZiTiMaPopuwindow.dismiss();
                }
            }
        });

        Bitmap bitmap = CodeUtils.createImage(ivSaoma.getTag() + "", 80, 80, null);
        ZiTiMaTitle_Iv.setImageBitmap(bitmap);
        if (mZiTiMaPopuwindow != null && !mZiTiMaPopuwindow.isShowing()) {
            mZiTiMaPopuwindow.showAtLocation((View) findViewById(R.id.multiplestatusview), Gravity.CENTER, 0, 0);
        }
    }


    //获得的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to UMShareAPI first so share callbacks still arrive. Only an OK result
        // with the refund request code and data then posts the refund, using the reason and
        // orderId extras.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REFUND && data != null) {
            String reason = data.getStringExtra("reason");
            requestRefund(data.getStringExtra("orderId"), reason);
        }
    }


    //再来一单
    private void ShopCreatOrder() {
        // The saved cart for the shop is cleared before the basket check, so it is emptied even
        // when the error toast path runs. Only a single-basket order is reordered: its products,
        // minus trade-in items (huangou_id > 0), go to ShopActivity as the order-again list.
        OrderdetailModel orderdetailModel = mData.getData().getDetail();
        // 清空购物车的数据
        SaveCommodityUtils.clearShopCart(orderdetailModel.getWaimai().getShop_id());


        ArrayList<OrderdetailModel.ProductBean> productBeans = orderdetailModel.getProducts();
        if (productBeans != null && productBeans.size() == 1) {
            ArrayList<ProductModle> modleArrayList = productBeans.get(0).getProduct();
            ArrayList<ProductModle> result = new ArrayList<>();
            for (ProductModle modle : modleArrayList) {
                if (Utils.parseInt(modle.getHuangou_id()) > 0) {
                    continue;  //如果是换购  那么跳过
                }
                result.add(modle);
            }
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra(ShopActivity.SHOP_ID, orderdetailModel.getWaimai().getShop_id());
            intent.putExtra(ShopActivity.ORDER_AGAIN, result);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.mall_程序出错, Toast.LENGTH_SHORT).show();
        }

    }

    //申请退款的方法
    private void requestRefund(String orderId, String refundContent) {
        // A null reason shows a toast and sends nothing, while an empty string is posted as is. On
        // success, the server message is shown and the detail reloads so the new refund state
        // appears.
        OrderCancelDialog orderCancelDialog = new OrderCancelDialog(this);
        if (refundContent == null) {
            ToastUtil.show("理由不能为空！");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_id", orderId);
                jsonObject.put("reason", refundContent);  //理由
                HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/payback", jsonObject.toString(),
                        true, new OnRequestSuccessCallback() {
                            @Override
                            public void onSuccess(String url, String response) {
                                SharedResponse response_sure = new Gson().fromJson(response, SharedResponse.class);
                                if (response_sure.error.equals("0")) {
                                    ToastUtil.show(response_sure.message);
                                    RequestData(true);
                                } else {
                                    Utils.exit(OrderDetailsActivity.this, response_sure.error);
                                    ToastUtil.show(response_sure.message);
                                }

                            }

                            @Override
                            public void onBeforeAnimate() {

                            }

                            @Override
                            public void onErrorAnimate() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //确认收货
    private void orderConfirm() {
        // Posts the confirmation only after the user accepts the dialog. Success reloads the
        // detail without a toast. The URL check makes sure the reply belongs to this endpoint.
        TipDialog tipDialog = new TipDialog(this, new TipDialog.setTipDialogCilck() {
            @Override
            public void setPositiveListener() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("order_id", mData.getData().getDetail().getOrder_id());
                    HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/confirm", json.toString(),
                            true, new OnRequestSuccessCallback() {
                                @Override
                                public void onSuccess(String url, String response) {
                                    if (url.equals("client/waimai/order/confirm")) {
                                        SharedResponse response_sure = new Gson().fromJson(response, SharedResponse.class);
                                        if (response_sure.error.equals("0")) {
                                            RequestData(true);
                                        } else {
                                            Utils.exit(OrderDetailsActivity.this, response_sure.error);
                                            ToastUtil.show(response_sure.message);
                                        }
                                    }
                                }

                                @Override
                                public void onBeforeAnimate() {

                                }

                                @Override
                                public void onErrorAnimate() {

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void setNegativeListener() {

            }
        });
        tipDialog.setMessage("确认收货吗？");
        tipDialog.setSettextcolor(new TipDialog.TipPositiveAndtipNegativecolor() {
            @Override
            public void settingAllcolor(TextView tvpositiveText, TextView tvnegativeText) {
                tvpositiveText.setText("确认");
                tvnegativeText.setText("取消");

            }
        });
        tipDialog.show();
    }

    //申请客服介入
    private void callkefu(final Data_Orederdetail data_orederdetail) {
        // The detail passed in is mData.getData() at click time. Success shows a toast and
        // reloads.
        TipDialog tipDialog = new TipDialog(this, new TipDialog.setTipDialogCilck() {
            @Override
            public void setPositiveListener() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("order_id", data_orederdetail.getDetail().getOrder_id());
                    HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/kefu", json.toString(),
                            true, new OnRequestSuccessCallback() {
                                @Override
                                public void onSuccess(String url, String response) {
                                    if (url.equals("client/waimai/order/kefu")) {
                                        SharedResponse response_sure = new Gson().fromJson(response, SharedResponse.class);
                                        if (response_sure.error.equals("0")) {
                                            ToastUtil.show("申请成功耐心等待！");
                                            RequestData(true);
                                        } else {
                                            Utils.exit(OrderDetailsActivity.this, response_sure.error);
                                            ToastUtil.show(response_sure.message);
                                        }
                                    }
                                }

                                @Override
                                public void onBeforeAnimate() {

                                }

                                @Override
                                public void onErrorAnimate() {

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void setNegativeListener() {

            }
        });
        tipDialog.setMessage("确认申请客服介入吗？");
        tipDialog.setSettextcolor(new TipDialog.TipPositiveAndtipNegativecolor() {
            @Override
            public void settingAllcolor(TextView tvpositiveText, TextView tvnegativeText) {
                tvpositiveText.setText("确认");
                tvnegativeText.setText("取消");

            }
        });
        tipDialog.show();
    }

    //取消订单
    private void CancelOrder(final String order_id) {
        TipDialog tipDialog = new TipDialog(this, new TipDialog.setTipDialogCilck() {
            @Override
            public void setPositiveListener() {
                // The payment countdown panel is hidden as soon as the user confirms, before the
                // server answers.
                mLayOrderDescription.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject();
                    json.put("order_id", order_id);
                    HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/chargeback", json.toString(),
                            true, new OnRequestSuccessCallback() {
                                @Override
                                public void onSuccess(String url, String response) {
                                    if (url.equals("client/waimai/order/chargeback")) {
                                        SharedResponse response_sure = new Gson().fromJson(response, SharedResponse.class);
                                        if (response_sure.error.equals("0")) {
                                            RequestData(true);
                                        } else {
                                            Utils.exit(OrderDetailsActivity.this, response_sure.error);
                                            ToastUtil.show(response_sure.message);
                                        }
                                    }
                                }

                                @Override
                                public void onBeforeAnimate() {

                                }

                                @Override
                                public void onErrorAnimate() {

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setNegativeListener() {

            }
        });
        tipDialog.setMessage("确认取消订单吗？");
        tipDialog.setSettextcolor(new TipDialog.TipPositiveAndtipNegativecolor() {
            @Override
            public void settingAllcolor(TextView tvpositiveText, TextView tvnegativeText) {
                tvpositiveText.setText("确认");
                tvnegativeText.setText("取消");

            }
        });
        tipDialog.show();
    }

    //催单
    private void orderRemind(String order_id) {
        // Success shows a toast and reloads. A parse failure shows the parse-error toast and
        // writes a crash file. The progress dialog is dismissed in both cases.
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", order_id);
            HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/remind", json.toString(),
                    true, new OnRequestSuccessCallback() {
                        @Override
                        public void onSuccess(String url, String response) {
                            try {
                                Gson gson = new Gson();
                                SharedResponse response_dele = gson.fromJson(response, SharedResponse.class);
                                if (response_dele.error.equals("0")) {
                                    ToastUtil.show(OrderDetailsActivity.this.getString(R.string.催单成功));
                                    RequestData(true);
                                } else {
                                    Utils.exit(OrderDetailsActivity.this, response_dele.error);
                                    ToastUtil.show(response_dele.message);
                                }
                            } catch (Exception e) {
                                ToastUtil.show(OrderDetailsActivity.this.getString(R.string.数据解析异常));
                                Utils.saveCrashInfo2File(e);
                            } finally {
                                ProgressDialogUtil.dismiss(OrderDetailsActivity.this);
                            }
                        }

                        @Override
                        public void onBeforeAnimate() {

                        }

                        @Override
                        public void onErrorAnimate() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the first successful load, each return to this screen, for example from payment,
     * complaint or evaluation, reloads the detail so changes made there are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapStaff.onResume();
        MobclickAgent.onResume(this);
        if (!isFirst) {
            RequestData(true);
        }
    }

    /**
     * Pauses the map and analytics together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapStaff.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Lets the MapView save its own state into the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapStaff.onSaveInstanceState(outState);
    }

    /**
     * Cancels any OkGo request tagged with this activity, then releases the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        mapStaff.onDestroy();
    }


    /**
     * The order of these calls matters. mData is set first because initcomplain and the click
     * handlers read it. initOrderStatus sets userLatlng, ShopAnduser and staffFlag before
     * initOrderMap uses them. initDeliveryInfo then hides the code icon for the delivery types,
     * and initOrderMap's final map visibility overrides any set in initOrderStatus.
     */
    private void BinddataView(Response_Orederdetail model) {
        mData = model;
        initOrderStatus(model);
        initOrderMap(model);
        initcomplain();
        initShop(model);
        initDeliveryInfo(model);
        initOrderInfo(model);
        initHongBao(model);
        initBtn(llBtnContainer, model.getData().getDetail());   //添加按钮

    }

    /**
     * Requires numeric order_status, staff_id and shop_id strings; Integer.parseInt throws
     * otherwise, and the exception reaches RequestData's catch. The flag is only ever raised,
     * never lowered.
     */
    private void initcomplain() {
        if (Integer.parseInt(mData.getData().getDetail().getOrder_status()) >= 2 && Integer.parseInt(mData.getData().getDetail().getStaff_id()) > 0 && Integer.parseInt(mData.getData().getDetail().getWaimai().getShop_id()) > 0) {
            complainFlag = true;
        }
    }

    /**
     * The red-packet dialog appears only once per order. The Hawk entry under the order id is
     * written as true before the dialog shows. For example, a hongbao_num of "3" on the first
     * visit shows it, and later reloads skip it. Its button closes the dialog and opens the share
     * dialog.
     */
    private void initHongBao(Response_Orederdetail model) {
        shareItems = new ShareItem();
        OrderdetailModel detail = model.getData().getDetail();
        hongbaoModel hb = detail.getHongbao();
        shareItems.setTitle(hb.getTitle());//标题
        shareItems.setLogo("" + hb.getImgUrl());//图片
        shareItems.setUrl(hb.getLink());//链接地址
        shareItems.setDescription(hb.getDesc());//描述
        if (!TextUtils.isEmpty(detail.getHongbao_num()) && Integer.parseInt(detail.getHongbao_num()) > 0) {
            boolean hongbaoRead = Hawk.get(order_id, false);
            if (!hongbaoRead) {
                Hawk.put(order_id, true);
                OrderHongBaoDialog hongBaoDialog = new OrderHongBaoDialog(this, detail.getHongbao_num());
                hongBaoDialog.setOnClickListener(() -> {
                    hongBaoDialog.dismiss();
                    dialog = new ShareDialog(this);
                    dialog.setItem(shareItems);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                });
                hongBaoDialog.show();

            }
        }
    }

    //优惠列表
    private void inintYouhuiList(ArrayList<YouHuiModel> list) {
        // A new adapter is built on every load, replacing the previous list.
        madapter = new OrderDetailsActivityYouHuiAdapter(this, list);
        mYouhuiListview.setAdapter(madapter);
    }

    //订单状态，这里需要根据服务器数据来进行，具体的
    private void initOrderStatus(Response_Orederdetail model) {
        // Sets the status text and the optional estimate, picks the rider-distance target for
        // platform delivery, then shows or hides the map, complain, red-packet and code icons
        // according to pay_status, refund and order_status. Statuses that match no case leave
        // those views as they were.
        OrderdetailModel detail = model.getData().getDetail();
        tvOrderStatus.setText(detail.getMsg());
        if ("1".equals(detail.getExpect_show())) {
            tvEstimatedDeliveryTime.setVisibility(View.VISIBLE);
            tvEstimatedDeliveryTime.setText(detail.getExpect_msg());
        } else {
            tvEstimatedDeliveryTime.setVisibility(View.GONE);
        }
        // For platform delivery, statuses 1 and 2 measure the distance to the shop and status 3
        // measures it to the order's address. Other statuses keep the previous target.
        if ("1".equals(detail.getPei_type())) {
            switch (Utils.parseInt(detail.getOrder_status())) {
                case 1:
                case 2:   //右上角  显示这个  配送中的位置
                    userLatlng = new LatLng(Double.parseDouble(detail.getWaimai().getLat()), Double.parseDouble(detail.getWaimai().getLng()));
                    ShopAnduser = "商店";
                    break;
                case 3:  //已送达 距离的位置自己
                    userLatlng = new LatLng(Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng()));
                    ShopAnduser = "您";
                    break;
            }
        }
        if (Integer.parseInt(detail.getPay_status()) == 1) {
            // A refund value of "-1" follows the normal status flow. Any other refund value goes
            // to the refund branches below.
            if (detail.getRefund().equals("-1")) {
                switch (Integer.parseInt(detail.getOrder_status())) {
                    case -1:
                        mapStaff.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                        ivRedbag.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        mapStaff.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.GONE);
                        ivRedbag.setVisibility(View.VISIBLE);
                        ivSaoma.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Both branches make the code icon visible for every delivery type.
                        // initDeliveryInfo later hides it again for types "0" and "1".
                        ivSaoma.setVisibility(View.GONE);
                        if (!detail.getPei_type().equals("3")) {

                            ivSaoma.setVisibility(View.VISIBLE);
                        } else {
                            ivSaoma.setVisibility(View.VISIBLE);
                        }
                        mapStaff.setVisibility(View.GONE);
                        if (detail.getPei_type().equals("1")) {
                            ivSaoma.setVisibility(View.VISIBLE);
                            // For platform delivery, detail.getStaff() is dereferenced here, so
                            // the reply must include a staff object.
                            if (detail.getStaff().getName() != null) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            }
                        }

                        break;
                    case 2:
                        if (detail.getPei_type().equals("3")) {  //自提模式
                            ivRedbag.setVisibility(View.VISIBLE);
                            ivSaoma.setVisibility(View.VISIBLE);
                        }
                        if (detail.getPei_type().equals("1")) {
                            if (detail.getStaff().getName() != null) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            }
                        }

                        mapStaff.setVisibility(View.VISIBLE); //显示地图
                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        if (!detail.getPei_type().equals("3")) {

                        } else {
                            if (detail.getPei_type().equals("3")) {  //自提模式
                                ivSaoma.setVisibility(View.VISIBLE);
                            }
                        }
                        if (detail.getPei_type().equals("1")) {
                            if (detail.getStaff().getName() != null) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            }
                        }

                        mapStaff.setVisibility(View.VISIBLE); //显示地图
                        staffFlag = true;
                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mapStaff.setVisibility(View.GONE);
                        staffFlag = true;
                        if (detail.getPei_type().equals("3")) {
                            ivSaoma.setVisibility(View.VISIBLE);
                        } else {
                            if (detail.getPei_type().equals("1")) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            } else {
                                ivSaoma.setVisibility(View.GONE);
                            }

                        }
                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        mapStaff.setVisibility(View.GONE);
                        if (detail.getPei_type().equals("3")) {  //自提模式
                            ivSaoma.setVisibility(View.VISIBLE);
                        } else {
                            ivSaoma.setVisibility(View.GONE);
                            if (detail.getStaff().getName() != null) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            }
                        }
                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                }

            } else {
                // Refund values "0" and "1" hide the map and the code icon. "2" and "3" are
                // handled by the separate checks below.
                if (detail.getRefund().equals("0")) {
                    mapStaff.setVisibility(View.GONE);
                    ivSaoma.setVisibility(View.GONE);
                    ivComplain.setVisibility(View.VISIBLE);
                } else if (detail.getRefund().equals("1")) {
                    mapStaff.setVisibility(View.GONE);
                    ivSaoma.setVisibility(View.GONE);
                    ivRedbag.setVisibility(View.GONE);
                    ivComplain.setVisibility(View.VISIBLE);
                }

                // For platform delivery with refund "2", the map shows when a rider name is
                // present, except at status 4. The target is set as for the normal flow, with
                // status 4 also pointing at the order's address.
                if (detail.getRefund().equals("2")) { //地图
                    if (detail.getPei_type().equals("1")) {
                        mapStaff.setVisibility(View.GONE);
                        mapStaff.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                        if (detail.getPei_type().equals("1")) {
                            if (detail.getStaff().getName() != null) {
                                mapStaff.setVisibility(View.VISIBLE);
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());

                            }
                            if (detail.getOrder_status().equals("4")) {
                                mapStaff.setVisibility(View.GONE);
                            }
                            switch (Integer.parseInt(detail.getOrder_status())) {
                                case 1:
                                case 2:
                                    if (detail.getPei_type().equals("1")) {
                                        userLatlng = new LatLng(Double.parseDouble(detail.getWaimai().getLat()), Double.parseDouble(detail.getWaimai().getLng()));
                                        ShopAnduser = "商店";
                                    }
                                    break;
                                case 3:
                                    if (detail.getPei_type().equals("1")) {  //已送达 距离的位置自己 用户的
                                        userLatlng = new LatLng(Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng()));
                                        ShopAnduser = "您";
                                    }
                                    break;
                                case 4:
                                    if (detail.getPei_type().equals("1")) {  //已送达 距离的位置自己
                                        userLatlng = new LatLng(Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng()));
                                        ShopAnduser = "您";
                                    }
                                    break;

                            }
                        }

                    } else {
                        mapStaff.setVisibility(View.GONE);
                        mapStaff.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                    }
                }

                if (detail.getRefund().equals("3")) {
                    if (detail.getOrder_status().equals("8")) {
                        mapStaff.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                    } else {
                        mapStaff.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                        // For refund "3" outside status 8, the rider line appears only when
                        // comment_status is "1" and a rider name exists.
                        if (detail.getComment_status().equals("1")) {
                            if (detail.getStaff().getName() != null) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            }
                        }

                    }


                }

            }

        } else if (detail.getPay_status().equals("0")) {  //未支付
            // Cash-on-delivery orders that are still unpaid never show the red-packet icon.
            if (detail.getOnline_pay().equals("0")) {  //货到付款
                ivRedbag.setVisibility(View.GONE);
                switch (Integer.parseInt(detail.getOrder_status())) {
                    case -1:
                        mapStaff.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                        ivRedbag.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        break;
                    case 0:
                        mapStaff.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                        ivRedbag.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        break;
                    case 1:
                        ivSaoma.setVisibility(View.GONE);
                        if (detail.getPei_type().equals("3")) { //自提
                            ivSaoma.setVisibility(View.VISIBLE);
                        }

                        mapStaff.setVisibility(View.GONE);
                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (!detail.getPei_type().equals("3")) {

                            // The target label is set only when cui_time is 0 or less and the type
                            // is platform delivery. For example, pei_type "1" with cui_time "0"
                            // sets it, while cui_time "120" leaves it unchanged.
                            if (Long.parseLong(detail.getCui_time()) > 0 || !detail.getPei_type().equals("1")) {

                            } else {
                                ShopAnduser = "商家";
                            }
                        } else {

                            if (detail.getPei_type().equals("3")) {  //自提模式
                                ivSaoma.setVisibility(View.VISIBLE);
                            }
                        }

                        mapStaff.setVisibility(View.VISIBLE); //显示地图
                        ivComplain.setVisibility(View.VISIBLE);
                        // The target is the order's address, and only when both coordinates are
                        // present.
                        if (detail.getLng() != null && detail.getLat() != null) {
                            userLatlng = new LatLng(Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng()));
                        }
                        break;
                    case 3:

                        if (detail.getPei_type().equals("3")) {  //自提模式
                            ivSaoma.setVisibility(View.VISIBLE);
                        } else {
                            if (detail.getPei_type().equals("1")) {
                                if (detail.getLng() != null && detail.getLat() != null) {
                                    userLatlng = new LatLng(Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng()));

                                }
                            }
                            if (detail.getPei_type().equals("1")) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                                ShopAnduser = "您";
                            }

                        }

                        mapStaff.setVisibility(View.VISIBLE); //显示地图
                        ivComplain.setVisibility(View.VISIBLE);
                        staffFlag = true;
                        break;
                    case 4:
                        mapStaff.setVisibility(View.GONE);
                        staffFlag = true;
                        if (detail.getPei_type().equals("3")) {
                            ivSaoma.setVisibility(View.VISIBLE);
                        } else {
                            if (detail.getPei_type().equals("1")) {
                                persongUser.setVisibility(View.VISIBLE);
                                persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                            } else {
                                ivSaoma.setVisibility(View.GONE);
                            }

                        }
                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        mapStaff.setVisibility(View.GONE);
                        if (detail.getComment_status().equals("1")) {
                            persongUser.setVisibility(View.VISIBLE);
                            persongUser.setText("配送人员：" + detail.getStaff().getName() + detail.getStaff().getMobile());
                        }
                        if (detail.getPei_type().equals("3")) {
                            ivSaoma.setVisibility(View.VISIBLE);
                        } else {
                            ivSaoma.setVisibility(View.GONE);
                        }

                        ivComplain.setVisibility(View.VISIBLE);
                        break;
                }
            } else {   //在线支付未支付
                if (detail.getOrder_status().equals("-1")) {
                    ivComplain.setVisibility(View.GONE);
                    ivRedbag.setVisibility(View.GONE);
                    ivSaoma.setVisibility(View.GONE);


                } else {
                    // For an unpaid online order at status 0, the countdown runs until pay_ltime
                    // minutes after dateline: t = pay_ltime × 60000 − (now − dateline × 1000). An
                    // order placed 5 minutes ago with a 15-minute limit gives 900000 − 300000 =
                    // 600000 ms. When it ends, the panel hides and the order is cancelled without
                    // asking.
                    if (detail.getOrder_status().equals("0")) {
                        ivComplain.setVisibility(View.GONE);
                        ivRedbag.setVisibility(View.GONE);
                        ivSaoma.setVisibility(View.GONE);
                        Date d = new Date();
                        long t = Integer.parseInt(detail.getPay_ltime()) * 60 * 1000 - (d.getTime() - Long.parseLong(detail.getDateline()) * 1000);
                        mLayOrderDescription.setVisibility(View.VISIBLE);
                        countdownView.start(t); // Millisecond
                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                mLayOrderDescription.setVisibility(View.GONE);

                                CancelOrder2();
                            }
                        });
                        ivSaoma.setVisibility(View.GONE);
                    }

                }

            }
        }
        // Runs after every branch above, so a hongbao_num of 0 or less, or one that does not
        // parse, hides the red-packet icon whatever those branches set.
        if (Utils.parseInt(detail.getHongbao_num()) <= 0) {
            ivRedbag.setVisibility(View.GONE);
        }
        ArrayList<OrderdetailModel.ProductBean> productBeans = detail.getProducts();
        if (productBeans != null) {
            productBeans.size();
        }
        // Built with the staffFlag value at this point. initOrderMap runs later and may raise the
        // flag after this.
        callPhoneDialog = new CallPhoneDialog(this, staffFlag);

    }


    /**
     * Same endpoint as CancelOrder but with no confirmation, using the order id from the intent.
     * Success reloads the detail. Any other error code goes to Utils.exit and a toast.
     */
    private void CancelOrder2() {  //支付倒计时结束后自动取消订单
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", order_id);
            HttpUtils.postUrl(OrderDetailsActivity.this, "client/waimai/order/chargeback", json.toString(),
                    true, new OnRequestSuccessCallback() {
                        @Override
                        public void onSuccess(String url, String response) {
                            if (url.equals("client/waimai/order/chargeback")) {
                                SharedResponse response_sure = new Gson().fromJson(response, SharedResponse.class);
                                if (response_sure.error.equals("0")) {
                                    RequestData(true);
                                } else {
                                    Utils.exit(OrderDetailsActivity.this, response_sure.error);
                                    ToastUtil.show(response_sure.message);
                                }
                            }
                        }

                        @Override
                        public void onBeforeAnimate() {

                        }

                        @Override
                        public void onErrorAnimate() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //装填按钮
    private void initBtn(LinearLayout layout, OrderdetailModel model) {
        // The server's show_btn map lists the enabled actions, and a key adds its button only when
        // its value is exactly "1". The order of these checks sets the order of the buttons in the
        // bar. A null or empty map hides the bar. The bar is cleared on each load, so buttons
        // never stack.
        HashMap<String, String> status = model.getShow_btn();
        boolean needHideButton = status == null || status.size() == 0;

        layout.setVisibility(needHideButton ? View.GONE : View.VISIBLE);
        layout.removeAllViews();
        if (needHideButton) return;

        // "endtime" adds no button; it starts the payment countdown. Because this runs after
        // initOrderStatus, it restarts any countdown that method started.
        if (status.containsKey("endtime") && valideButton(status.get("endtime"))) {
            generateTimeButton(layout, model.getPay_ltime(), model.getDateline());
        }
        if (status.containsKey("admin") && valideButton(status.get("admin"))) {
            // The handler reads mData when clicked, so it uses the latest loaded order.
            generateButton(layout, R.string.申请客服介入)
                    .setOnClickListener(view -> callkefu(mData.getData()));
        }
        if (status.containsKey("see") && valideButton(status.get("see"))) {
            generateButton(layout, R.string.查看评价)
                    .setOnClickListener(view -> lookEnvaluation());
        }
        if (status.containsKey("confirm") && valideButton(status.get("confirm"))) {

            // Self-pickup orders get the pickup confirmation label, and other delivery types get
            // the delivery confirmation label. Both run orderConfirm.
            generateButton(layout, "3".equals(model.getPei_type()) ? R.string.确认自提 : R.string.确认送达)
                    .setOnClickListener(view -> orderConfirm());
        }
        if (status.containsKey("comment") && valideButton(status.get("comment"))) {
            generateButton(layout, R.string.去评论)
                    .setOnClickListener(view -> getDistinctedProducts(mData.getData().getDetail().getProducts()));
        }
        if (status.containsKey("payback") && valideButton(status.get("payback"))) {
            // The result comes back through onActivityResult under REQUEST_CODE_REFUND, which then
            // posts the refund reason.
            generateButton(layout, R.string.申请退款)
                    .setOnClickListener(view -> {
                        OrderdetailModel orderdetailModel = mData.getData().getDetail();
                        startActivityForResult(ApplyForRefundActivity.buildIntent(this, orderdetailModel.getOrder_id(),
                                orderdetailModel.getWaimai().getPhone()), REQUEST_CODE_REFUND);
                    });
        }
        if (status.containsKey("cui") && valideButton(status.get("cui"))) {
            generateButton(layout, R.string.催单)
                    .setOnClickListener(view -> orderRemind(mData.getData().getDetail().getOrder_id()));
        }
        if (status.containsKey("again") && valideButton(status.get("again"))) {
            generateButton(layout, R.string.再来一单)
                    .setOnClickListener(view -> ShopCreatOrder());
        }
        if (status.containsKey("canel") && valideButton(status.get("canel"))) {
            generateButton(layout, R.string.取消订单)
                    .setOnClickListener(view -> CancelOrder(mData.getData().getDetail().getOrder_id()));
        }
        if (status.containsKey("pay") && valideButton(status.get("pay"))) {
            generateButton(layout, R.string.去支付)
                    .setOnClickListener(view -> goPay());
        }
        if (status.containsKey("refund_detail") && valideButton(status.get("refund_detail"))) {
            // Opens the refund-progress page at the refund URL from the load that built this
            // button.
            generateButton(layout, R.string.退款进度)
                    .setOnClickListener(view -> startActivity(WebActivity.buildIntent(OrderDetailsActivity.this, model.getRefund_url())));
        }
    }

    /**
     * A limit of 0 or less, or one that does not parse, starts no countdown and leaves the panel
     * as it is. Otherwise the remaining time is calculated as in initOrderStatus, and the end of
     * the countdown hides the panel and cancels the order.
     */
    private void generateTimeButton(LinearLayout layout, String limitMinites, String dateline) {
        int limitTime = Utils.parseInt(limitMinites);
        if (limitTime <= 0) {
            return;
        }
        mLayOrderDescription.setVisibility(View.VISIBLE);
        long t = limitTime * 60 * 1000 - (new Date().getTime() - Long.parseLong(dateline) * 1000);
        countdownView.start(t);
        countdownView.setOnCountdownEndListener(cv -> {
            mLayOrderDescription.setVisibility(View.GONE);
            CancelOrder2();
        });
    }

    /**
     * Only the exact string "1" enables a button; null and any other value disable it.
     */
    private boolean valideButton(String status) {
        return "1".equals(status);
    }

    /**
     * Inflates without attaching so the container's layout params apply, adds the view, and
     * returns it so the caller can attach the click listener.
     */
    private View generateButton(ViewGroup container, @StringRes int name) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_btn_layout, container, false);
        view.setText(name);
        container.addView(view);
        return view;
    }


    /**
     * Claims the down event so the detector goes on to report the tap.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * Once a rider marker has been drawn, a tap on the map opens ShopMapActivity at the rider's
     * last position with the same distance text. Before that, a tap does nothing.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (!TextUtils.isEmpty(markerDescStr) && deliveryStaffLocation != null) {
            startActivity(ShopMapActivity.getDisplayDeliveryStaffLocationIntent(
                    this,
                    deliveryStaffLocation.latitude,
                    deliveryStaffLocation.longitude,
                    markerDescStr));
        }
        return true;
    }

    /**
     * Scrolls are not handled here.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Flings are not handled here.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}

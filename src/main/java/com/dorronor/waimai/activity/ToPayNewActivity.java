/*
 * Runs the payment page for one order: it reads the order id, amount, origin and an optional
 * deadline from the intent, asks the server for the member balance, lets the user pick balance,
 * Alipay, WeChat or WeChat friend pay, and posts the choice to the payment endpoint. Both server
 * replies come back through onSuccess, keyed by the request URL. The balance reply sets
 * singleSelectMode, and that flag then steers click handling, validation, the pay code and the tip
 * texts. Every way out of the page calls goBack, which chooses what to open or return based on the
 * origin extra.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.Response_Mine;
import com.dorronor.common.model.Response_WaiMai_PayOrder;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ToPayNewActivity extends PayActivity implements OnRequestSuccessCallback {
    /**
     * This extra holds an absolute end time in epoch milliseconds, not a duration, because
     * initData subtracts the current time from it.
     */
    public static final String INTENT_PARAM_COUNTDOWN_TIME = "countdownTime";
    public static String ORDER_ID = "ORDER_ID";
    public static String BACK_URL = "BACK_URL";
    public static String FROM = "FROM";
    public static String MONEY = "MONEY";
    public static String TO_GROUP = "TO_GROUP";
    public static String TO_OFFER = "TO_OFFER";
    public static String TO_PAOTUI = "TO_PAOTUI";
    public static String TO_WAIMAI = "TO_WAIMAI";
    public static String TO_WEBVIEW = "TO_WEBVIEW";
    /**
     * Request code for the friend-pay web page; any result that comes back with it closes this
     * page.
     */
    public static final int REQUEST_CODE_FRIEND_PAY = 18;

    /**
     * Opening the page this way passes no back URL and no deadline, so no countdown runs.
     */
    public static void startActivity(Context context, String orderID, double money, String from) {
        Log.e("startActivity", "startActivity: " + orderID + money + from);
        Intent intent = new Intent(context, ToPayNewActivity.class);
        intent.putExtra(ORDER_ID, orderID);
        intent.putExtra(MONEY, money);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    @BindView(R.id.cl_ali)
    ConstraintLayout clAli;
    @BindView(com.shayu.waimai.R.id.clWechatFriend)
    ConstraintLayout clWechatFriend;
    @BindView(R.id.cl_money)
    ConstraintLayout clMoney;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.cl_wechat)
    ConstraintLayout clWechat;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(com.shayu.waimai.R.id.ivWechatFriend)
    ImageView ivWechatFriend;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_money)
    ImageView ivMoney;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.tag2)
    TextView tag2;
    @BindView(R.id.tag3)
    TextView tag3;
    @BindView(R.id.tag4)
    TextView tag4;
    @BindView(R.id.tv_ali_tip)
    TextView tvAliTip;
    @BindView(R.id.tv_money_tip)
    TextView tvMoneyTip;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_payment_amount)
    TextView tvPaymentAmount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_wechat_tip)
    TextView tvWechatTip;
    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.v_bg2)
    View vBg2;
    private NumberFormat nf;
    private String orderId;
    private String from;

    //default  alipay
    private String code = "alipay";
    private boolean isBalance = false;
    private String balance;
    private int use_money = 1;
    private String backUrl;
    public static final String TAG = "ToPayNewActivity";
    private double money;
    private Disposable clickDisposable;
    private Disposable countdownDisposable;
    private String countdownTime;
    /**
     * Defaults to 0 when the extra is absent, but the countdown only starts when the extra is
     * present.
     */
    private long endTimestamp;

    @Override
    protected void initData() {

        tvTitle.setText(R.string.支付页面);
        ivBack.setOnClickListener(v -> goBack());
        nf = NumberFormatUtils.getInstance();
        getuserInfo();

        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID);
        money = intent.getDoubleExtra(MONEY, 0.0);
        from = intent.getStringExtra(FROM);
        backUrl = intent.getStringExtra(BACK_URL);
        endTimestamp = intent.getLongExtra(INTENT_PARAM_COUNTDOWN_TIME, 0);
        tvPaymentAmount.setText(nf.format(money));
        // 超时
        if (intent.hasExtra(INTENT_PARAM_COUNTDOWN_TIME)) {

            // Gives whole seconds left, truncated toward zero: for example, 125,900 ms left gives
            // 125.
            long seconds = (endTimestamp - System.currentTimeMillis()) / 1000; //倒计时秒数
            // The deadline has already passed, so the page shows the timeout and returns early,
            // which also skips the friend-pay visibility check below.
            if (seconds < 0) {
                doOnTimeout();
                return;
            }

            // take(1 + seconds) yields ticks 0 through seconds, the first one at once. With
            // seconds = 125, the first tick shows 2 min 5 s and the last shows 0 min 0 s;
            // completion then runs doOnTimeout.
            countdownDisposable = Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .take(1 + seconds)
                    .map(increase -> {
                        final long min = (seconds - increase) / 60;
                        final long sec = (seconds - increase) % 60;
                        return getString(R.string.pay_time_format, min, sec);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tvTime::setText, Throwable::printStackTrace, this::doOnTimeout);
        }

        // The friend-pay row appears only when the value stored under wxFriend is the string "1".
        if ("1".equals(Hawk.get("wxFriend"))) {
            clWechatFriend.setVisibility(View.VISIBLE);
        } else {
            clWechatFriend.setVisibility(View.GONE);
        }
    }

    private void doOnTimeout() {
        tvTime.setText(R.string.支付超时);
        // Setting a new click listener replaces the one that feeds the throttled payment stream,
        // so after a timeout a tap only shows the message.
        btConfirm.setOnClickListener(v -> ToastUtil.show(R.string.支付超时));
    }


    private void getuserInfo() {
        try {

            // Sends no body; the reply arrives in onSuccess under this same URL string. Exceptions
            // are only printed.
            HttpUtils.postUrl(this, "client/member/info", null, true, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_order_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // throttleFirst keeps the first tap in each one-second window and drops quick repeats. The
        // filter lets a tap through only when checkValide passes, and the pay code is worked out
        // at tap time.
        clickDisposable = RxView.clicks(btConfirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(o -> checkValide()).subscribe(o -> {
                    code = getPayCode();
                    payOrder("client/payment/order");
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (clickDisposable != null && !clickDisposable.isDisposed()) {
            clickDisposable.dispose();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    public void payOrder(String apiPaymentOrder) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("code", code);
            // In multiple mode the server is told with 1 or 0 whether to use the balance; in
            // single mode this key is left out, and code alone carries "money" or a channel.
            if (!singleSelectMode) {
                jsonObject.put("use_money", ivMoney.isSelected() ? 1 : 0);
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still sent.
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        HttpUtils.postUrl(this, apiPaymentOrder, json, true, this);
        Log.e(TAG, json);
    }

    @Override
    public void onSuccess(String url, String response) {
        try {
            Gson gson = new Gson();

            switch (url) {
                case "client/member/info":
                    Response_Mine info = gson.fromJson(response, Response_Mine.class);
                    // An error value of "0" marks success; any other value shows the server
                    // message.
                    if (info.error.equals("0")) {

                        balance = info.getData().getMoney();
                        //单选模式
                        singleSelectMode = Utils.parseDouble(balance) >= money;
                        if (singleSelectMode) {
                            ivMoney.setSelected(true);
                            ivAli.setSelected(false);
                        } else {
                            ivMoney.setSelected(true);
                            ivAli.setSelected(true);
                        }
                        // A channel tapped before this reply is cleared, so one choice stays.
                        ivWechat.setSelected(false);
                        ivWechatFriend.setSelected(false);
                        // The two backgrounds show the balance row as a single choice or as an
                        // add-on.
                        ivMoney.setBackgroundResource(singleSelectMode ? R.drawable.btn_dx_selector : R.drawable.btn_fx_selector);

                        changeTextStatus();

                    } else {
                        ToastUtil.show(info.message);
                    }
                    break;
                case "client/payment/order":
                    Response_WaiMai_PayOrder waiMai_payOrder = gson.fromJson(response, Response_WaiMai_PayOrder.class);
                    if (waiMai_payOrder.error.equals("0")) {
                        // When the reply asks to show the order detail, the page leaves without
                        // starting any third-party payment.
                        if (waiMai_payOrder.data.go_order_detail != null && "1".equals(waiMai_payOrder.data.go_order_detail)) {
                            ToastUtil.show(waiMai_payOrder.message);
                            goBack();
                        } else if (code.equals("money")) {
                            ToastUtil.show(waiMai_payOrder.message);
                            goBack();
                        } else if ("friend".equals(code)) {
                            // The friend-pay link opens in a web page, and onActivityResult
                            // handles the return from it.
                            startActivityForResult(WebActivity.buildIntentWithoutFlag(this, waiMai_payOrder.data.friendpay_link), REQUEST_CODE_FRIEND_PAY);
                        } else {
                            // Alipay and WeChat replies go to the parent's DealWithPayOrder, which
                            // uses the reply data.
                            PayOrder(code, waiMai_payOrder.data);
                        }


                    } else {
                        ToastUtil.show(waiMai_payOrder.message);
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtil.show("解析错误！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, cancel included, leaves the page.
        if (requestCode == REQUEST_CODE_FRIEND_PAY) {
            goBack();
        }
    }

    private void PayOrder(String code, Data_WaiMai_PayOrder data) {
        DealWithPayOrder(code, data, new WaiMaiPay.OnPayListener() {
            @Override
            public void onFinish(boolean isSuccess) {
                // On failure the page stays open so the user can choose again.
                if (isSuccess) goBack();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(RefreshEvent event) {

        // A WeChat payment that succeeds is also reported through this event, and it closes the
        // page.
        if (event.getmMsg().equals("weixin_pay_success")) {// 微信支付成功后的回调
            goBack();
        }
    }

    @Override
    public void onBeforeAnimate() {

    }

    @Override
    public void onErrorAnimate() {

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // A missing or empty origin just finishes the page.
        if (!TextUtils.isEmpty(from)) {
            Intent intent = new Intent();
            if (from.equals(TO_WAIMAI)) {//外卖到支付

                // Picks the order-detail screen that matches the configured map provider.
                if (MyApplication.MAP.equals(Api.GAODE)) {
                    intent.setClass(this, OrderDetailsActivity.class);
                } else if (MyApplication.MAP.equals(Api.GOOGLE)) {
                    intent.setClass(this, OrderDetailsGMSActivity.class);
                }

                intent.putExtra(SwipeBaseActivity.ORDER_ID, orderId);
                startActivity(intent);
            } else if (TO_WEBVIEW.equals(from)) {
                // Hands the starting intent back with RESULT_OK, so the caller gets its own extras
                // back.
                setResult(Activity.RESULT_OK, getIntent());
            }
        }

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Stays true until the balance reply arrives.
     */
    private boolean singleSelectMode = true;


    @OnClick({com.shayu.waimai.R.id.clWechatFriend, R.id.iv_back, R.id.cl_money, R.id.cl_ali, R.id.cl_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case com.shayu.waimai.R.id.clWechatFriend:
            case R.id.cl_money:
            case R.id.cl_ali:
            case R.id.cl_wechat:

                // The tapped row changes the marks according to the mode set by the balance reply.
                if (singleSelectMode) {
                    changeSelectStatusForSingleMode(view);
                } else {
                    changeSelectStatusForMultipleMode(view);
                }

                break;
            default:
                break;
        }
    }

    private boolean checkValide() {
        boolean out;
        if (singleSelectMode) {
            // XOR is true when an odd number of marks are on; the click handlers keep exactly one
            // on. Before the balance reply no mark is set, so confirm does nothing.
            out = ivMoney.isSelected() ^ ivAli.isSelected() ^ ivWechat.isSelected() ^ ivWechatFriend.isSelected();
        } else {
            out = ivAli.isSelected() ^ ivWechat.isSelected() ^ ivWechatFriend.isSelected();
        }
        return out;
    }

    private String getPayCode() {
        // Friend pay is the fallback when no other mark is on.
        String code = "wxpay";
        if (singleSelectMode) {
            if (ivMoney.isSelected()) {
                code = "money";
            } else if (ivAli.isSelected()) {
                code = "alipay";
            } else if (ivWechat.isSelected()) {
                code = "wxpay";
            } else {
                code = "friend";// 微信好友代付
            }
        } else {
            if (ivAli.isSelected()) {
                code = "alipay";
            } else if (ivWechat.isSelected()) {
                code = "wxpay";
            } else {
                code = "friend";// 微信好友代付
            }
        }
        return code;
    }

    private void changeSelectStatusForSingleMode(View view) {
        // Turns on only the mark of the tapped row, so exactly one stays selected.
        ivMoney.setSelected(view.getId() == R.id.cl_money);
        ivAli.setSelected(view.getId() == R.id.cl_ali);
        ivWechat.setSelected(view.getId() == R.id.cl_wechat);
        ivWechatFriend.setSelected(view.getId() == com.shayu.waimai.R.id.clWechatFriend);

        changeTextStatus();
    }

    private void changeSelectStatusForMultipleMode(View view) {
        // Toggles the balance mark. If neither Alipay nor WeChat is on, Alipay is turned on and
        // friend pay off, so the balance is never paired with friend pay.
        if (view.getId() == R.id.cl_money) {
            ivMoney.setSelected(!ivMoney.isSelected());
            if (!ivAli.isSelected() && !ivWechat.isSelected()) {
                ivAli.setSelected(true);
                ivWechatFriend.setSelected(false);
            }
            changeTextStatus();
        } else {
            // Tapping a channel that is already selected does nothing, so a channel can't be
            // deselected in this mode.
            if (view.getId() == R.id.cl_ali && ivAli.isSelected()) {
                return;
            }
            if (view.getId() == R.id.cl_wechat && ivWechat.isSelected()) {
                return;
            }
            if (view.getId() == com.shayu.waimai.R.id.clWechatFriend && ivWechatFriend.isSelected()) {
                return;
            }
            ivAli.setSelected(view.getId() == R.id.cl_ali);
            ivWechat.setSelected(view.getId() == R.id.cl_wechat);
            ivWechatFriend.setSelected(view.getId() == com.shayu.waimai.R.id.clWechatFriend);
            // Friend pay can't be combined with the balance, so choosing it turns the balance off.
            if (ivWechatFriend.isSelected()) {
                ivMoney.setSelected(false);
            }

            changeTextStatus();
        }
    }

    private void changeTextStatus() {
        if (singleSelectMode) {
            // Shows the full amount only on the selected row; the friend-pay row has no tip text.
            String tip = getString(R.string.pay_tip_format, NumberFormatUtils.getInstance().format(money));
            tvMoneyTip.setText(ivMoney.isSelected() ? tip : "");
            tvAliTip.setText(ivAli.isSelected() ? tip : "");
            tvWechatTip.setText(ivWechat.isSelected() ? tip : "");
        } else {
            SpannableString moneyTip = getMoneyTip();
            tvMoneyTip.setText(moneyTip);
            // Gives the amount left after using the balance: an amount of 25 with a balance of 10
            // shows 15 on the chosen channel, or 25 when the balance is off.
            double realMoney = money - (ivMoney.isSelected() ? Utils.parseDouble(balance) : 0);
            String tip = getString(R.string.pay_tip_format2, NumberFormatUtils.getInstance().format(realMoney));
            tvAliTip.setText(ivAli.isSelected() ? tip : "");
            tvWechatTip.setText(ivWechat.isSelected() ? tip : "");
        }
    }

    private SpannableString getMoneyTip() {
        if (ivMoney.isSelected()) {
            //优先抵扣余额
            String moneyDe = NumberFormatUtils.getInstance().format(Utils.parseDouble(balance));
            String moneyTip;
            moneyTip = getString(R.string.pay_tip_format3, moneyDe);
            int start;
            SpannableString spannableTip = new SpannableString(moneyTip);
            // Colors the text from the balance figure to the end. This happens only when the
            // figure is found after the first character; at index 0 or when it is missing (-1), no
            // color is applied.
            start = moneyTip.indexOf(moneyDe);
            if (start > 0) {
                spannableTip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF725C)), start, spannableTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableTip;
        } else {
            // The balance row shows no tip while the balance is not selected.
            return new SpannableString("");
        }
    }
}

/*
 * Runs the app's main screen. On create it fetches the WeChat sharing keys, the app configuration
 * and the start-up ads, and builds the bottom bar and its fragments from the configuration reply.
 * Bar clicks reach onClick, which calls switchFragment to add or show the chosen fragment in
 * fl_container and hide the current one. Order-list tabs send users who are not logged in to the
 * login screen. mCurrentFragment and mHomeFragment stay null until initApp's reply arrives, and
 * reply values are stored in Hawk and in static fields of Api and MyApplication for other screens.
 */
package com.dorronor.waimai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.model.AdvBean;
import com.dorronor.common.model.Data_Get_WeChat;
import com.dorronor.common.model.Response_Get_WeChat;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.model.AppFooterBean;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MainActivity extends AppCompatActivity
        implements AppBottomBar.OnItemClickListener {

    public static final String TAG = "MainActivity";

    @BindView(R.id.appbar_bottom)
    AppBottomBar mBottomBar;

    /**
     * Holds the fragments in tab order, taken from the bottom bar once initApp succeeds; index 0
     * is the home fragment.
     */
    private List<Fragment> mFragments;

    @BindView(R.id.fl_placeholder)
    FrameLayout flPlaceholder;


    private FragmentManager mFragmentManager;

    private Fragment mCurrentFragment;

    private Fragment mHomeFragment;

    /**
     * Request code checked in onActivityResult; a result with this code refreshes the home
     * fragment.
     */
    public final static int REQUEST_LOGIN = 0x100;
    /**
     * Holds initApp's subscription so that onDestroy can clear it.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getWechat touches no bound views, so it can start before ButterKnife.bind.
        getWechat();
        // Must follow setContentView and precede mBottomBar.setListener, because it fills
        // mBottomBar and flPlaceholder.
        ButterKnife.bind(this);
        // Created before initApp, which adds its subscription to it.
        compositeDisposable = new CompositeDisposable();

        mFragmentManager = getSupportFragmentManager();

        mBottomBar.setListener(this);

        // Placeholder list so mFragments is never null. It stays empty until initApp succeeds, and
        // a tab click before then is refused (onClick).
        mFragments = new ArrayList<>();

        //获取app配置信息
        initApp();

        initAd();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.d(TAG, "onResume: mainactivity 被显示了...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * Neither calls super nor writes to outState, so nothing is saved for recreation.
     */
    @Override
    protected void onSaveInstanceState( Bundle outState ) {
    }

    /**
     * Before initApp completes, both arguments are null, so switchFragment sees from == to and
     * changes nothing.
     */
    public void selectHomePage() {

        switchFragment(mCurrentFragment, mHomeFragment);

        mBottomBar.reset();
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        // onNextIntent runs only when this instance is reused, so this returns an existing main
        // screen to the home tab.
        if ( "com.android.app.home".equals(action) ) {
            selectHomePage();
        }
    }

    @SuppressLint("CheckResult")
    private void initApp() {
        // Posts with an empty body and parses the JSON into BaseResponse<AppFooterBean> on the io
        // scheduler. The result is handled on the main thread, where views and fragments may be
        // changed.
        compositeDisposable.add(HttpUtils.postWithObserver("client/app/info","")
                .map(new GsonConvertForRx<BaseResponse<AppFooterBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appFooterBeanBaseResponse -> {
                    final List<AppFooterBean.ConfigBean> config = appFooterBeanBaseResponse.data
                            .getConfig();
                    // Only the first config entry sets the bar's items; an empty list leaves them
                    // unchanged.
                    if ( config.size() > 0 ) {
                        AppFooterBean.ConfigBean configBean = config
                                .get(0);
                        mBottomBar.setItemList(configBean);
                    }
                    // Only an addr_so equal to the string "1" turns specify_city on; any other
                    // value, null included, turns it off.
                    Api.specify_city = "1".equals(
                            appFooterBeanBaseResponse.data.getAddr_so()
                    );
                    Api.defaultCity = appFooterBeanBaseResponse.data
                            .getCity();
                    // The bar builds the fragment list, so its items must be set before this;
                    // get(0) needs the list to be non-empty.
                    mFragments = mBottomBar.getFragments();
                    mHomeFragment = mFragments.get(0);
                    // commitAllowingStateLoss lets this first add go through even if the reply
                    // arrives after the activity has saved state.
                    mFragmentManager.beginTransaction()
                            .add(R.id.fl_container,
                                    mHomeFragment)
                            .commitAllowingStateLoss();
                    // Set only here, so tab switches before this point see a null current
                    // fragment.
                    mCurrentFragment = mHomeFragment;
                    Hawk.put("runOrderLink",
                            appFooterBeanBaseResponse.data
                                    .paotui_order_link);
                }, throwable -> {
                    // Nothing is retried: mFragments stays empty and mCurrentFragment stays null
                    // for this activity.
                    throwable.printStackTrace();
                    Log.e("error", "" + throwable.getMessage());
                }));

    }


    public void getWechat() {
        // Uses HttpUtils' callback form rather than Rx, so this request is not held in
        // compositeDisposable.
        HttpUtils.postUrl(this, "client/data/get_wechat", null, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess( String url, String json ) {
                try {
                    Gson gson = new Gson();
                    Response_Get_WeChat response_get_weChat =
                            gson.fromJson(json, Response_Get_WeChat.class);
                    // An error value of "0" means success. A null reply or null error field
                    // throws, and the catch below swallows it, leaving the WeChat settings
                    // unchanged.
                    if ( response_get_weChat.error.equals("0") ) {
                        Data_Get_WeChat data_get_weChat = response_get_weChat.data;
                        // The same app id and secret go both to MyApplication's static fields and
                        // to the sharing PlatformConfig.
                        MyApplication.WX_APP_ID = data_get_weChat.data.app_appid;
                        MyApplication.WX_APP_APPSECRET = data_get_weChat.data.app_appsecret;
                        PlatformConfig.setWeixin(data_get_weChat.data.app_appid, data_get_weChat.data.app_appsecret);
                        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                        Hawk.put("wxFriend", data_get_weChat.data.wx_friendpay);
                    }
                } catch ( Exception e ) {
                    return;
                }
            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }
    /**
     * Parses the start-up ads the same way as initApp and stores their items in Hawk under advkey.
     */
    private void initAd() {
        HttpUtils.postWithObserver("client/adv/start","")
                .map(new GsonConvertForRx<BaseResponse<AdvBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AdvBean>>() {
                    @Override
                    public void onSubscribe( Subscription s ) {
                        // Requesting Long.MAX_VALUE asks for every item with no limit; without any
                        // request, onNext would never be called.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext( BaseResponse<AdvBean> response ) {
                        Hawk.put("advkey", response.getData().items);
                    }

                    @Override
                    public void onError( Throwable e ) {
                        e.printStackTrace();
                        Log.e("onError", "printStackTrace:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("initAd", "successful");
                    }
                });
    }

    @Override
    public boolean onClick( View view, int position, AppFooterBean.ConfigBean.ContentBean contentBean ) {

        // A false result means the switch did not happen (also before initApp has filled
        // mFragments). The bar then restores its previous highlight so it matches the visible
        // fragment.
        boolean result = position < mFragments.size() && switchFragment(mCurrentFragment, mFragments.get(position));
        if ( !result ) {
            mBottomBar.restoreStated();
        }

        return result;
    }

    /**
     * For a CommonOrderListFragment, a user who is not logged in gets the login screen and a false
     * result. A logged-in user gets true, even when to is already current. For any other target,
     * the result is true only if to differs from from, so clicking the current tab again gives
     * false and onClick restores the bar.
     */
    private boolean switchFragment( Fragment from, Fragment to ) {
        Log.e("switchFragment", "fragment");
        if ( to instanceof CommonOrderListFragment ) {
            if ( Auth.hasLogin() ) {
                if ( from != to ) {
                    // 添加显示的Fragment到Activity里面，隐藏当前的Fragment

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    // 判断此Fragment是否已经添加到Activity里面,如果没有，则添加到Activity里面
                    if ( !to.isAdded() ) {
                        // The first visit adds the fragment; later visits only show it, so each
                        // tab's fragment keeps its state while hidden.
                        fragmentTransaction.add(R.id.fl_container, to);
                    } else {
                        fragmentTransaction.show(to);
                    }

                    if ( from != null ) {
                        fragmentTransaction.hide(from);
                    }

                    fragmentTransaction.commit();
                    mCurrentFragment = to;
                }
            } else {

                // Started without a request code, so this login's result never reaches
                // onActivityResult.
                Intent intent = Utils.getLoginIntent(this);
                startActivity(intent);
                return false;
            }
        } else {
            if ( from != to ) {
                // 添加显示的Fragment到Activity里面，隐藏当前的Fragment

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                // A null target still commits an empty transaction and sets mCurrentFragment to
                // null, which then returns true.
                if ( to != null ) {
                    // 判断此Fragment是否已经添加到Activity里面,如果没有，则添加到Activity里面
                    if ( !to.isAdded() ) {
                        fragmentTransaction.add(R.id.fl_container, to);
                    } else {
                        fragmentTransaction.show(to);
                    }

                    if ( from != null ) {
                        fragmentTransaction.hide(from);
                    }
                }
                fragmentTransaction.commit();
                mCurrentFragment = to;
                return true;
            }
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the launcher instead of finishing this activity, so the main screen stays
        // alive in its task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
            case REQUEST_LOGIN:
                // The cast needs initApp to have put a NewHomeFragment at index 0 of mFragments.
                Log.d(TAG, "onActivityResult:登录回调方法mainactivity...");
                ( (NewHomeFragment) mFragments.get(0) ).refreshData();
                break;
            // For this request code, only a log line is written, and only when Api.TOKEN is
            // non-empty.
            case 10010:

                if ( !TextUtils.isEmpty(Api.TOKEN) ) {

                    Log.d(TAG, "onActivityResult: 设置uni回传的apptoken...");
                }
                break;
        }
    }

    public void initialSuccessful(){
        // GONE also removes the placeholder from layout, uncovering the content beneath it.
        flPlaceholder.setVisibility(View.GONE);
    }

}

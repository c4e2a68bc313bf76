/*
 * Drives the passenger's main map screen through a whole ride: picking pickup and destination,
 * pricing a driving route, creating an order, tracking the assigned driver, and handing off to
 * payment or rating. Each location update from the map SDK is the heartbeat: depending on the
 * enable flags, it broadcasts requests to the message service for nearby taxis, for the order's
 * driver position, or for the passenger's GPS report. Replies and server pushes come back through
 * the inner broadcast receiver, which advances orderStatus, flips those same flags and swaps in
 * the ride-progress screen. resetOriginalView returns every flag, marker and view to the idle
 * state, and changeFragment stacks all secondary screens over the map. At start, a stored session
 * leads to a login without a code, then a version check and a lookup for an unfinished order that
 * restoreOrder can resume.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.tts.client.SpeechSynthesizer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.DriverData;
import com.garlerex.traffic.mobile.passenger.bean.PushCancelOrder;
import com.garlerex.traffic.mobile.passenger.bean.PushNoDriver;
import com.garlerex.traffic.mobile.passenger.bean.PushPayOffLineOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCancelOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCheckAppVersion;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCreateOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseLogin;
import com.garlerex.traffic.mobile.passenger.bean.ResponseOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryTaxi;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.common.utils.BroadcastHelper;
import com.garlerex.traffic.mobile.passenger.common.utils.LoggerUtils;
import com.garlerex.traffic.mobile.passenger.fragment.AboutFragment;
import com.garlerex.traffic.mobile.passenger.fragment.AboutUsFragment;
import com.garlerex.traffic.mobile.passenger.fragment.AnswerFragment;
import com.garlerex.traffic.mobile.passenger.fragment.CancelTravelFragment;
import com.garlerex.traffic.mobile.passenger.fragment.ComplainFragment;
import com.garlerex.traffic.mobile.passenger.fragment.DriverFragment;
import com.garlerex.traffic.mobile.passenger.fragment.EditUserInfomationFragment;
import com.garlerex.traffic.mobile.passenger.fragment.EvaluateFragment;
import com.garlerex.traffic.mobile.passenger.fragment.FrequentlyUsedAddressFragment;
import com.garlerex.traffic.mobile.passenger.fragment.HelpAndFeedbcakFragment;
import com.garlerex.traffic.mobile.passenger.fragment.LawAndPrivacyFragment;
import com.garlerex.traffic.mobile.passenger.fragment.LocationChooseFragment;
import com.garlerex.traffic.mobile.passenger.fragment.LostAndFoundFragment;
import com.garlerex.traffic.mobile.passenger.fragment.LostPlaceFragment;
import com.garlerex.traffic.mobile.passenger.fragment.MessageCenterFragment;
import com.garlerex.traffic.mobile.passenger.fragment.MyBalanceFragment;
import com.garlerex.traffic.mobile.passenger.fragment.MyCouponFragment;
import com.garlerex.traffic.mobile.passenger.fragment.MyTravelFragment;
import com.garlerex.traffic.mobile.passenger.fragment.MyWalletFragment;
import com.garlerex.traffic.mobile.passenger.fragment.PayFragment;
import com.garlerex.traffic.mobile.passenger.fragment.SettingFragment;
import com.garlerex.traffic.mobile.passenger.fragment.TakeTaxiProcessFragment;
import com.garlerex.traffic.mobile.passenger.fragment.TravelDetailFragment;
import com.garlerex.traffic.mobile.passenger.fragment.UserCenterFragment;
import com.garlerex.traffic.mobile.passenger.fragment.UserInfomationFragment;
import com.garlerex.traffic.mobile.passenger.fragment.ValidateFragment;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.FragmentBackListener;
import com.garlerex.traffic.mobile.passenger.listener.FragmentChangeListener;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.listener.UserInformationChangedListener;
import com.garlerex.traffic.mobile.passenger.service.MessageService;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.garlerex.traffic.mobile.passenger.util.overlayutil.DrivingRouteOverlay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity implements FragmentChangeListener, BDLocationListener, View.OnClickListener, FragmentBackListener,
        OnGetRoutePlanResultListener, TextWatcher {
    private static final String Tag = "MainActivity";
    /**
     * 用户中心信息更新监听
     */
    public static UserInformationChangedListener mUserCenterChangedListener;

    public static UserInformationChangedListener mUserInformationChangedListener;

    /**
     * 视图绑定
     */
    @Bind(R.id.img_main_useravatar)
    CircleImageView avatarImageView;
    @Bind(R.id.txt_main_special)
    TextView specialButton;
    @Bind(R.id.txt_main_back)
    TextView backButton;
    @Bind(R.id.layout_main_operation)
    LinearLayout operationLayout;
    @Bind(R.id.layout_main_topbar_normal)
    RelativeLayout normalTopBarLayout;
    @Bind(R.id.layout_main_topbar_calltaxi)
    RelativeLayout callTaxiTopBarLayout;
    /**
     * Fixed pin over the map centre that marks the pickup point; it lifts and drops with map
     * touches while idle and is hidden once a call is placed or a driver is on the way.
     */
    @Bind(R.id.img_main_location)
    ImageView imgStartMark;
    @Bind(R.id.layout_main_price)
    LinearLayout priceLayout;
    @Bind(R.id.txt_main_price)
    TextView priceText;
    @Bind(R.id.txt_main_calltaxi)
    TextView callTaxiView;
    /**
     * Button that reopens the ride-progress panel; it is made visible by the driver-taken,
     * driver-arrived and arrived-at-destination pushes and hidden again by resetOriginalView.
     */
    @Bind(R.id.img_home_show_driver_infor)
    ImageView driverInforImageView;
    /**
     * Recentre button; hidden from the moment a call is placed until resetOriginalView shows it
     * again.
     */
    @Bind(R.id.img_home_find_myself)
    ImageView findMySelf;
    @Bind(R.id.txt_main_departure)
    TextView departureTextView;
    @Bind(R.id.txt_main_destination)
    TextView destinationTextView;
    @Bind(R.id.txt_main_title)
    TextView titleView;

    /**
     * 是否上报定位信息给服务器，前提：呼车后
     */
    private boolean enableSendGSPInfor = false;
    /**
     * 是否开启周边车辆查询，前提：司机接单前
     */
    private boolean enableQueyTaxisNumber = true;
    /**
     * 是否获取车辆信息/状态，前提：司机接单后到达前
     */
    private boolean enableGetTaxiOrderInfor = false;
    /**
     * 是否在地图上画乘客的位置，前提，行程开始后未完成前
     */
    private boolean enableDrawPassengerRoute = false;
    /**
     * Empty while idle; filled from the create-order response, from restoreOrder or from pushed
     * driver data, and sent with the cancel request and with every driver-position request.
     */
    private String mOrderNumber = "";
    //-1:未下单;0:等待应答;1:司机已接单;2:司机已到达;3:行程结束
    private String orderStatus = "-1";
    private Overlay mOverlay;
    /**
     * Driver and order data from the latest driver-taken, driver-arrived or arrived-at-destination
     * push; null while idle, and showDriverMessageInforWindow does nothing while it is null.
     */
    private DriverData mDriverInfor;
    /**
     * Pickup marker, drawn at zIndex 11 so it sits above the zIndex 9 taxi and avatar markers; it
     * is created only when null, and resetOriginalView removes and nulls it so the next order
     * draws a new one.
     */
    private Marker mDepartureMarker;
    /**
     * Passenger avatar marker used while GPS reporting is off; every location update removes the
     * old one before drawing a new one, so at most one stays on the map.
     */
    private Marker mMySelfMarker;
    /**
     * Marker of the assigned driver's taxi; replaced on every driver-position message and on the
     * driver-taken push.
     */
    private Marker mDriverMarker;
    /**
     * Route overlay currently on the map; drawDrivingRoute removes this one before it draws and
     * stores its replacement here.
     */
    private DrivingRouteOverlay mDriverRoute;
    private DrivingRouteOverlay passengerRoute;
    /**
     * Profile from the user-information query; its picture path builds the avatar URL, and while
     * it is null loadNewUserAvatar falls back to the bundled default icon.
     */
    private ResponseUserInformation.ResponseData mUserInformation;
    /**
     * Registered in initData and unregistered in onDestroy; both calls must stay paired to the
     * same instance.
     */
    private ReceiveMessageBroadcastReceiver receiveMessageBroadcastReceiver;
    /**
     * 是否绘制司机的路线（前提司机已接单）
     */
    private boolean enableDrawDriverRoute = true;
    /**
     * Last successful driving search; null means no route is known yet, which is the condition
     * that lets the first driver-position message start a driver-to-passenger search.
     */
    private DrivingRouteResult mDrivingRouteResult;
    /**
     * Passenger positions gathered after the driver arrives; created by the driver-arrived push,
     * appended on each location update while enableDrawPassengerRoute is set, and cleared on reset
     * and on payment.
     */
    private List<LatLng> myDrivingPoints;
    /**
     * 地图是否跟着动
     */
    private boolean enableFollow = true;
    /**
     * Any touch stops the camera from following the passenger. Before a call is placed (GPS
     * reporting off), pressing lifts the pickup pin and releasing drops it, which re-resolves the
     * pickup address and nearby taxis at the new map centre; after a call, touches only keep the
     * pin hidden.
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            enableFollow = false;
            if (!enableSendGSPInfor) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        markUp();
                        break;
                    case MotionEvent.ACTION_UP:
                        markDown();
                        break;
                }
            } else {
                imgStartMark.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 周边司机实体
     */
    private List<ResponseQueryTaxi.AroundTaxi> aroundTaxiList;
    /**
     * Markers for the nearby taxis; the whole list is removed and rebuilt from each nearby-taxi
     * message rather than updated in place.
     */
    private List<Marker> aroundDriverMarkers;
    /**
     * Taxi icon built lazily from a resource and shared by the nearby-taxi markers and the
     * assigned driver marker; the driver-arrived push sets it back to null so the next user
     * rebuilds it.
     */
    private BitmapDescriptor driverMarkerIcon;

    /**
     * Startup order matters: the layout is set before ButterKnife binds the fields, the message
     * service is started before initView can trigger requests, and initView runs before initData
     * registers the route listener and the receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        checkNetWork();
        // Binding must follow setContentView; before it every bound view field is null and
        // initView would throw on first use.
        ButterKnife.bind(this);
        initMina();
        initView();
        initData();
        // The speech engine is prepared on a separate thread so its setup does not hold up
        // onCreate; other methods use the inherited mSpeechSynthesizer afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化合成语音引擎
                initialEnv();
                initialTts();
            }
        }).start();
    }

    /**
     * Wires the two inbound paths: driving-route results reach onGetDrivingRouteResult through the
     * inherited route search, and service messages reach ReceiveMessageBroadcastReceiver through a
     * dynamically registered filter.
     */
    @Override
    public void initData() {
        super.initData();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
        receiveMessageBroadcastReceiver = new ReceiveMessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The action is the fixed prefix plus the receiver's simple class name, giving the prefix
        // followed by ReceiveMessageBroadcastReceiver; renaming the inner class changes the action
        // this screen listens for.
        filter.addAction("com.garlerex.traffic.mobile.passenger.broadcast." + receiveMessageBroadcastReceiver.getClass().getSimpleName());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiveMessageBroadcastReceiver, filter);
    }

    /**
     * Registers this activity for location updates and map touches, and watches both address views
     * so afterTextChanged can plan a route whenever either changes.
     */
    @Override
    public void initView() {
        super.initView();
        setRegisterLocationListener(this);
        mBaiduMap.setOnMapTouchListener(mapTouchListener);
        departureTextView.addTextChangedListener(this);
        destinationTextView.addTextChangedListener(this);
        // Starts with a price of 0 in the price format string until a route is priced.
        priceText.setText(String.format(getString(R.string.price), 0));
        // With no stored session code the validation screen is stacked over the map; otherwise the
        // login without a code and the profile query are both sent straight away and answer
        // independently.
        if (TextUtils.isEmpty(Tools.readFromConfig("session_code"))) {
            changeFragment(FragmentType.Validate, null);
        } else {
            api_LoginNoVerifyCode();
            api_GetUserInformation();
        }
    }

    /**
     * 初始化Mina
     */
    public void initMina() {
        // Starts the background message service and then broadcasts the nearby-car message type on
        // the service's send action; resetOriginalView sends the same broadcast when the screen
        // returns to idle.
        Intent intent = new Intent(HomeActivity.this, MessageService.class);
        startService(intent);
        BroadcastHelper.sendBroadCast(HomeActivity.this, "com.garlerex.traffic.mobile.passenger.service.sendMessage", "type", Constants.MINA_TAXI_INFOR_AROUND_CAR);
    }

    /**
     * Hands out the inherited speech synthesizer so code outside this activity can speak through
     * the same engine.
     */
    public SpeechSynthesizer getSpeechSynthesizer() {
        return mSpeechSynthesizer;
    }

    /**
     * 获取订单号码
     *
     * @return 订单号码
     */
    public String getmOrderNumber() {
        return mOrderNumber;
    }

    public ResponseUserInformation.ResponseData getmUserInformation() {
        return mUserInformation;
    }

    public void setmUserInformation(ResponseUserInformation.ResponseData mUserInformation) {
        this.mUserInformation = mUserInformation;
    }

    /**
     * Two passes: the first records the requested type in Constants.currentFragmentType, except
     * for PopBack, CancelTravel and Answer, so those overlays leave unchanged what onKeyDown sees;
     * the second builds the screen and stacks it over the map.
     */
    @Override
    public void changeFragment(FragmentType fragmentType, Bundle bundle) {
        switch (fragmentType) {
            case PopBack:
            case CancelTravel:
            case Answer:
                break;
            default:
                Constants.currentFragmentType = fragmentType;
                break;

        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fragmentType) {
            case PopBack:
                // Pops one stacked screen; the current type is cleared only when the back stack
                // reads empty at this point.
                onStart();
                getSupportFragmentManager().popBackStack();
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    Constants.currentFragmentType = null;
                }
                break;
            case CancelTravel:
                // CancelTravel, UserCenter and LocationChoose are the only screens given this
                // activity as their back listener, matching the three cases that onFragmentBack
                // handles.
                CancelTravelFragment cancelTravelFragment = CancelTravelFragment.newInstance();
                cancelTravelFragment.setmFragmentBackListener(HomeActivity.this);
                addFragment(transaction, cancelTravelFragment, true);
                break;
            case Answer:
                addFragment(transaction, AnswerFragment.newInstance(bundle), true);
                break;
            case UserCenter:
                UserCenterFragment userCenterFragment = new UserCenterFragment();
                userCenterFragment.setmFragmentBackListener(HomeActivity.this);
                addFragment(transaction, userCenterFragment, true);
                break;
            case UserInformation:
                addFragment(transaction, UserInfomationFragment.newInstance(), true);
                break;
            case EditUserInformation:
                addFragment(transaction, EditUserInfomationFragment.newInstance(bundle), true);
                break;
            case Setting:
                addFragment(transaction, SettingFragment.newInstance(), true);
                break;
            case MyTravel:
                Bundle mTravelBundle = new Bundle();
                mTravelBundle.putSerializable("user_information", mUserInformation);
                addFragment(transaction, MyTravelFragment.newInstance(), true);
                break;
            case TravelDetail:
                addFragment(transaction, TravelDetailFragment.newInstance(bundle), true);
                break;
            case Complain:
                addFragment(transaction, ComplainFragment.newInstance(bundle), true);
                break;
            case LostAndFound:
                addFragment(transaction, LostAndFoundFragment.newInstance(bundle), true);
                break;
            case MyWallet:
                addFragment(transaction, MyWalletFragment.newInstance(), true);
                break;
            case MessageCenter:
                addFragment(transaction, MessageCenterFragment.newInstance(), true);
                break;
            case Pay:
                addFragment(transaction, PayFragment.newInstance(bundle), true);
                break;
            case Evaluate:
                addFragment(transaction, EvaluateFragment.newInstance(bundle), true);
                break;
            case Driver:
                addFragment(transaction, DriverFragment.newInstance(), true);
                break;
            case Validate:
                addFragment(transaction, ValidateFragment.newInstance(), true);
                break;
            case LocationChoose:
                LocationChooseFragment locationChooseFragment = LocationChooseFragment.newInstance(bundle);
                locationChooseFragment.setmFragmentBackListener(HomeActivity.this);
                addFragment(transaction, locationChooseFragment, true);
                break;
            case TakeTaxiProcess:
                // The ride-progress panel is the one screen that slides vertically (isLeft false);
                // every other screen slides in horizontally.
                addFragment(transaction, TakeTaxiProcessFragment.newInstance(bundle), false);
                break;
            case HelpAndFeedback:
                addFragment(transaction, HelpAndFeedbcakFragment.newInstance(), true);
                break;
            case FrequentlyUsedAddress:
                addFragment(transaction, FrequentlyUsedAddressFragment.newInstance(), true);
                break;
            case AboutUs:
                addFragment(transaction, AboutUsFragment.newInstance(), true);
                break;
            case About:
                addFragment(transaction, AboutFragment.newInstance(), true);
                break;
            case LawAndPrivacy:
                addFragment(transaction, LawAndPrivacyFragment.newInstance(), true);
                break;
            case MyCoupon:
                addFragment(transaction, MyCouponFragment.newInstance(bundle), true);
                break;
            case MyBalance:
                addFragment(transaction, MyBalanceFragment.newInstance(bundle), true);
                break;
            case LostPlace:
                addFragment(transaction, LostPlaceFragment.newInstance(), true);
                break;
        }

    }

    /**
     * Adds rather than replaces, so the map and earlier screens stay underneath; each entry goes
     * on the back stack unnamed, so one PopBack removes exactly one screen.
     * commitAllowingStateLoss lets a push that arrives after the state is saved still show its
     * screen, at the price that such a transaction is not restored with the activity.
     */
    public void addFragment(FragmentTransaction transaction, Fragment fragment, boolean isLeft) {
        setAnimations(transaction, isLeft);
        transaction.add(R.id.layout_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    /**
     * The four animations are enter, exit, pop-enter and pop-exit; the vertical set uses the top
     * slides for both directions.
     */
    public void setAnimations(FragmentTransaction transaction, boolean isLeft) {
        if (isLeft) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
        }
    }

    /**
     * 用已保存的手机号免验证码登录
     */
    public void api_LoginNoVerifyCode() {
        // Reuses the stored mobile number; with none stored the validation screen opens instead. A
        // reply with an error status shows a toast and the validation screen; any other status
        // turns on the login greeting and chains the version check and the unfinished-order
        // lookup. Unsuccessful responses, or ones whose isEnableRun is false, do nothing past the
        // base callback.
        if (TextUtils.isEmpty(Tools.readFromConfig("mobile"))) {
            changeFragment(FragmentType.Validate, null);
        } else {
            Map<String, String> requesMap = new HashMap<>();
            requesMap.put("mobile", Tools.readFromConfig("mobile"));
            requesMap.put("channelType", "10");
            // A stored channel id takes precedence; an empty one falls back to Constants.cid.
            requesMap.put("channelId", TextUtils.isEmpty(Tools.readFromConfig("channel_id")) ? Constants.cid : Tools.readFromConfig("channel_id"));
            APIManager.getInstance().loginNoVerifyCode(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseLogin>(HomeActivity.this, getString(R.string.loging)) {
                @Override
                public void onResponse(Response<ResponseLogin> response, Retrofit retrofit) {
                    super.onResponse(response, retrofit);
                    if (response.isSuccess() && response.body().isEnableRun()) {
                        if (response.body().getData().getStatus().equals(Constants.STATUS_ERROR)) {
                            enableLoginSpeak = false;
                            Toast.makeText(HomeActivity.this, R.string.login_error, Toast.LENGTH_LONG).show();
                            changeFragment(FragmentType.Validate, null);
                        } else {
                            enableLoginSpeak = true;
                            api_CheckAppVersion();
                            api_QueryNoFinishedOrder();
                        }
                    }
                }
            });
        }
    }


    /**
     * 查询当前未完成的订单
     */
    public void api_QueryNoFinishedOrder() {
        // Asks for page 1 with a page size of 1, so at most the first unfinished order is offered
        // for resuming; an empty or null list leaves the idle screen as it is.
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("type", "100");
        requesMap.put("pageSize", "1");
        requesMap.put("pageIndex", "1");
        APIManager.getInstance().queryOrders(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseQueryOrder>(HomeActivity.this, false) {
            @Override
            public void onResponse(Response<ResponseQueryOrder> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.isSuccess() && response.body().isEnableRun()) {
                    if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                        final DriverData driverData = response.body().getData().get(0);
                        dialog_ShowNoFinishedOrder(driverData);
                    }
                }
            }
        });
    }

    /**
     * 司机接单之前取消订单
     */
    public void api_CancelDriverBeforeGetOrder(final SweetAlertDialog sDialog) {
        // Cancels the order in mOrderNumber; the progress dialog passed in is dismissed before the
        // result is checked, so it closes on every response that reaches this callback.
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("orderNumber", mOrderNumber);
        requesMap.put("actionType", "10");
        requesMap.put("actionComment", "");
        APIManager.getInstance().cancelOrder(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseCancelOrder>(HomeActivity.this, false) {
            @Override
            public void onResponse(Response<ResponseCancelOrder> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                sDialog.dismiss();
                if (response.isSuccess() && response.body().isEnableRun()) {
                    if (response.body().getData().getStatus().equals(Constants.STATUS_ERROR)) {
                        // An error whose first code is 011000 is handled like success and resets
                        // the screen; any other error only shows a toast and keeps the order
                        // state.
                        if (response.body().getErrors() != null && response.body().getErrors().get(0) != null && response.body().getErrors().get(0).getCode().equals("011000")) {
                            resetOriginalView();
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.cancel_order_error, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        resetOriginalView();
                    }
                }
            }
        });
    }

    /**
     * 行程开始创建订单，获取订单编号
     */
    public void api_CreateOrder() {
        // Requires mDepartureLatLng and mDestinationLatLng to be set, the destination coming from
        // the location chooser. Coordinates go as text, for example a longitude of 116.4 becomes
        // "116.4", alongside the address texts shown on screen. On success the returned order
        // number is stored before startCallTaxi switches the screen to waiting.
        Map requesMap = new HashMap<>();
        requesMap.put("originLongitude", "" + mDepartureLatLng.longitude);
        requesMap.put("originLatitude", "" + mDepartureLatLng.latitude);
        requesMap.put("originRef", departureTextView.getText().toString());
        requesMap.put("destLongitude", "" + mDestinationLatLng.longitude);
        requesMap.put("destLatitude", "" + mDestinationLatLng.latitude);
        requesMap.put("destRef", destinationTextView.getText().toString());
        requesMap.put("orderType", "100");
        requesMap.put("callType", "200");
        APIManager.getInstance().createOrder(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseCreateOrder>(HomeActivity.this, getString(R.string.creating_order)) {
            @Override
            public void onResponse(Response<ResponseCreateOrder> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.isSuccess() && response.body().isEnableRun()) {
                    if (response.body().getData().getStatus().equals(Constants.STATUS_ERROR)) {
                        Toast.makeText(HomeActivity.this, R.string.call_taxi_error, Toast.LENGTH_LONG).show();
                    } else {
                        mOrderNumber = response.body().getData().getOrderNumber();
                        startCallTaxi();
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息并显示头像
     */
    public void api_GetUserInformation() {
        // Sends an empty request body. On success it stores the profile, shows the avatar built
        // from the server host name resource plus the picture path, and prepares the map avatar
        // icon without placing a marker (enableAddToMap false).
        Map<String, String> requesMap = new HashMap<>();
        APIManager.getInstance().queryUserInformation(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseUserInformation>(HomeActivity.this, false) {
            @Override
            public void onResponse(Response<ResponseUserInformation> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.isSuccess() && response.body().isEnableRun()) {
                    mUserInformation = response.body().getData();
                    ImageLoader.getInstance().displayImage("http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/" + mUserInformation.getPic(), avatarImageView);
                    loadNewUserAvatar(false, null);
                }
            }
        });
    }

    /**
     * 检查App版本，仅仅是判断是否有更新
     */
    public void api_CheckAppVersion() {
        // Sends the current version code; the decision rests on the response alone: any non-empty
        // appVersion in the returned data opens the update dialog.
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("osType", "10");
        requesMap.put("osVersion", "");
        requesMap.put("appType", "40");
        requesMap.put("appVersion", Tools.getCurrentVersionCode(HomeActivity.this));
        APIManager.getInstance().checkAppVersion(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseCheckAppVersion>(HomeActivity.this, false) {
            @Override
            public void onResponse(Response<ResponseCheckAppVersion> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.isSuccess() && response.body().isEnableRun()) {
                    mCheckAppVersion = response.body().getData();
                    if (mCheckAppVersion != null && !TextUtils.isEmpty(mCheckAppVersion.getAppVersion())) {
                        dialog_getNewVersion(mCheckAppVersion, true);
                    }
                }
            }
        });
    }

    /**
     * 发现有未完成的订单
     *
     * @param driverData 未完成的订单
     */
    public void dialog_ShowNoFinishedOrder(final DriverData driverData) {
        // The dialog cannot be dismissed by back or outside taps, so the user must continue the
        // order.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.you_have_no_finished_order));
        sweetAlertDialog.setConfirmText(getString(R.string.continue_no_finished_order));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // The driver data is wrapped in a ResponseOrder so restoreOrder can serialise it
                // in the same shape the receiver parses from pushes.
                ResponseOrder responseOrder = new ResponseOrder();
                responseOrder.setData(driverData);
                restoreOrder(responseOrder, driverData.getOrderStatus());
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * 被抢单之前,取消订单
     */
    public void dialog_CancelOrderBeforeDriverGet() {
        // Acts only while waiting for a reply (ORDER_STATUS_CREATE); for any other status this
        // method shows nothing.
        if (orderStatus.equals(Constants.ORDER_STATUS_CREATE)) {
            new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.cancel_travel)).setContentText(getString(R.string.cancel_travel_confirm)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.dialog_ok)).showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // Confirming turns the same dialog into a non-cancelable progress view and
                    // passes it to the cancel request, whose callback dismisses it.
                    sDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loading_color));
                    sDialog.setTitleText(getString(R.string.canceling_order));
                    sDialog.setContentText("");
                    sDialog.setCancelable(false);
                    sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                    api_CancelDriverBeforeGetOrder(sDialog);
                }
            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
        }
    }

    /**
     * 检查GPS是否开启
     */
    public void dialog_CheckAndOpenGPS() {
        // Shows a prompt only when the GPS provider is off; confirming opens the location settings
        // and, if no activity handles that, the general settings, ignoring any failure of that
        // second attempt.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.notice)).setContentText(getString(R.string.open_gps)).setConfirmText(getString(R.string.dialog_ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception eax) {
                        }
                    }
                    sDialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 司机取消订单或无人接单后提示
     *
     * @param title   标题
     * @param message 内容
     */
    public void dialog_ShowDriverCancel(String title, String message) {
        // Used for both a driver cancellation and the no-driver push; the screen returns to idle
        // only when the user taps confirm, and the dialog cannot be dismissed any other way.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(title).setContentText(message).setConfirmText(getString(R.string.dialog_ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                resetOriginalView();
                sDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    /**
     * 用户在其他地方登陆，当前设备账号取消登录
     */
    public void dialog_ShowOffline() {
        // Confirming clears the stored configuration through Tools, resets the map to idle and
        // stacks the validation screen.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.notice)).setContentText(getString(R.string.account_logout)).setConfirmText(getString(R.string.dialog_ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                Tools.clearConfig();
                resetOriginalView();
                changeFragment(FragmentType.Validate, null);
            }
        });
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate in reverse: unregisters the receiver added in initData, releases the
        // speech engine and stops the service started by initMina, calling super last.
        unregisterReceiver(receiveMessageBroadcastReceiver);
        mSpeechSynthesizer.release();
        stopService(new Intent(HomeActivity.this, MessageService.class));
        super.onDestroy();
    }

    @OnClick({2131492991, 2131492995, 2131492996, 2131492999, 2131492987, 2131492989, 2131492997, 2131492992, 2131492993})
    @Override
    public void onClick(View v) {
        // One handler serves every bound click; it dispatches on the view id.
        switch (v.getId()) {
            case R.id.txt_main_back:
                resetOriginalView();
                break;
            case R.id.txt_main_special:
                // The special button acts only while its text is the cancel-call text, which
                // startCallTaxi and changedBaseUI set. Once a driver has taken the order
                // (ORDER_STATUS_DRIVER_GET) cancelling goes through the cancel-travel screen;
                // otherwise the confirm dialog is tried, and it acts only while still waiting.
                String text = ((TextView) v).getText().toString();
                if (text.equals(getString(R.string.cancel_call_taxi))) {
                    if (!orderStatus.equals(Constants.ORDER_STATUS_DRIVER_GET)) {
                        dialog_CancelOrderBeforeDriverGet();
                    } else {
                        changeFragment(FragmentType.CancelTravel, null);
                    }
                }
                break;
            case R.id.img_main_useravatar:
                changeFragment(FragmentType.UserCenter, null);
                break;
            case R.id.img_home_show_driver_infor:
                showDriverMessageInforWindow();
                break;
            case R.id.img_home_find_myself:
                if (mMyPointBDLocation == null) {// no location fix yet
                    break;
                }
                // Recentres on the last known position, then waits 300 ms before resolving the
                // pickup address and nearby taxis from the new map centre.
                findMySelf(new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentMovedLocation(departureTextView, aroundTaxiList);
                    }
                }, 300);
                break;
            case R.id.txt_main_departure:
                // The is_departure flag tells the chooser, and later onFragmentBack, which of the
                // two address fields the chosen place fills.
                Bundle departureBundle = new Bundle();
                departureBundle.putBoolean("is_departure", true);
                changeFragment(FragmentType.LocationChoose, departureBundle);
                break;
            case R.id.txt_main_destination:
                Bundle destinationBundle = new Bundle();
                destinationBundle.putBoolean("is_departure", false);
                changeFragment(FragmentType.LocationChoose, destinationBundle);
                break;
            case R.id.txt_main_calltaxi:
                // Calling is refused while no nearby taxi is known; otherwise the avatar marker is
                // removed before the order request.
                if (aroundTaxiList == null || aroundTaxiList.size() == 0) {
                    Toast.makeText(HomeActivity.this, R.string.no_driver, Toast.LENGTH_LONG).show();
                } else {
                    if (mMySelfMarker != null) {
                        mMySelfMarker.remove();
                    }
                    api_CreateOrder();
                }
                break;
        }
    }

    /**
     * 片段关闭响应
     *
     * @param fragmentType 关闭的片段类型
     * @param bundle       所传递的数据
     */
    @Override
    public void onFragmentBack(FragmentType fragmentType, Bundle bundle) {
        // Receives results from the three screens wired with this activity as back listener:
        // cancelling a trip resets the map, closing the user centre refreshes both avatars, and
        // the location chooser fills one address field.
        switch (fragmentType) {
            case CancelTravel:
                resetOriginalView();
                break;
            case UserCenter:
                if (mUserInformation != null) {
                    ImageLoader.getInstance().displayImage("http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/" + mUserInformation.getPic(), avatarImageView);
                }
                loadNewUserAvatar(false, null);
                break;
            case LocationChoose:
                // A chosen pickup stops camera following so the map stays on it. Its label loses
                // the city, district and province names of the current position, so "Beijing
                // Haidian Zhongguancun" with city Beijing and district Haidian shows as "
                // Zhongguancun". This path reads mMyPointBDLocation and needs a known position.
                if (bundle.getBoolean("is_departure")) {
                    enableFollow = false;
                    mDepartureLatLng = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
                    departureNode = PlanNode.withLocation(mDepartureLatLng);
                    departureTextView.setText(bundle.getString("location_name").replace(mMyPointBDLocation.getCity(), "").replace(mMyPointBDLocation.getDistrict(), "").replace(mMyPointBDLocation.getProvince(), ""));
                    moveLatLngToMapCenter(mDepartureLatLng);
                } else {
                    mDestinationLatLng = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
                    destinationNode = PlanNode.withLocation(mDestinationLatLng);
                    // Both plan nodes are set before the destination text changes, because that
                    // setText fires afterTextChanged, which needs both nodes to start the route
                    // search; with no pickup chosen the current position is used.
                    if (departureNode == null) {
                        departureNode = PlanNode.withLocation(mDepartureLatLng == null ? new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()) : mDepartureLatLng);
                    }
                    destinationTextView.setText(bundle.getString("location_name"));
                }
                break;
        }

    }

    /**
     * Shows the price row and call button and swaps to the call-taxi top bar once a route can be
     * priced.
     */
    @Override
    public void prepareCallTaxi() {
        super.prepareCallTaxi();
        priceLayout.setVisibility(View.VISIBLE);
        callTaxiView.setVisibility(View.VISIBLE);
        callTaxiTopBarLayout.setVisibility(View.VISIBLE);
        normalTopBarLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.start_call_taxi));
    }

    /**
     * 重置视图
     */
    public void resetOriginalView() {
        // Returns everything to idle: restarts nearby-car messages and closes the GPS report in
        // the service, puts each enable flag and the order fields back to their starting values,
        // and sets isFirstLoc so the next location update re-derives the pickup point from the
        // passenger's position.
        BroadcastHelper.sendBroadCast(HomeActivity.this, "com.garlerex.traffic.mobile.passenger.service.sendMessage", "type", Constants.MINA_TAXI_INFOR_AROUND_CAR);
        BroadcastHelper.sendBroadCast(HomeActivity.this, "com.garlerex.traffic.mobile.passenger.service.sendMessage", "type", Constants.MINA_REPORT_GPSDATA_CLOSE);
        mBaiduMap.setMyLocationEnabled(false);
        Constants.currentFragmentType = null;
        if (mDepartureMarker != null) {
            mDepartureMarker.remove();
            mDepartureMarker = null;
        }
        mDrivingRouteResult = null;
        orderStatus = "-1";
        mOrderNumber = "";
        mDriverInfor = null;
        enableFollow = true;
        enableDrawDriverRoute = true;
        enableQueyTaxisNumber = true;
        enableSendGSPInfor = false;
        enableGetTaxiOrderInfor = false;
        enableDrawPassengerRoute = false;
        Constants.TakeTaxiProcessIsShow = false;
        isFirstLoc = true;
        if (myDrivingPoints != null) {
            myDrivingPoints.clear();
        }
        if (Constants.TakeTaxiProcessIsShow) {
            changeFragment(FragmentType.PopBack, null);
        }
        // Issues one PopBack per back-stack entry so every screen stacked over the map is closed.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            changeFragment(FragmentType.PopBack, null);
        }
        priceLayout.setVisibility(View.GONE);
        callTaxiView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.VISIBLE);
        callTaxiTopBarLayout.setVisibility(View.GONE);
        normalTopBarLayout.setVisibility(View.VISIBLE);
        driverInforImageView.setVisibility(View.GONE);
        findMySelf.setVisibility(View.VISIBLE);
        departureNode = null;
        destinationNode = null;
        // Removes every overlay from the map at once; only the pickup marker reference is nulled
        // here so it is drawn again on the next call.
        mBaiduMap.clear();
        if (mTimer != null) {
            mTimer.cancel();
        }
        specialButton.setVisibility(View.GONE);
        // Restores the pickup label from the last known position with the city, district and
        // province names stripped, as onReceiveLocation does.
        if (mMyPointBDLocation != null && mMyPointBDLocation.getLocationDescribe() != null) {
            departureTextView.setText(mMyPointBDLocation.getLocationDescribe().replace(mMyPointBDLocation.getCity(), "").replace(mMyPointBDLocation.getDistrict(), "").replace(mMyPointBDLocation.getProvince(), ""));
        }
        destinationTextView.setText("");
        imgStartMark.setVisibility(View.VISIBLE);
        priceText.setText(String.format(getString(R.string.price), 0));
        if (mMyPointBDLocation != null) {
            moveLatLngToMapCenter(new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()));
        }
    }

    /**
     * 行程开始，到达目的地之前
     */
    public void onTraveling() {
        // Switches the top bar to the on-trip title and hides the cancel and recentre controls;
        // called from the driver-arrived push.
        titleView.setText(R.string.on_traveling);
        specialButton.setVisibility(View.GONE);
        findMySelf.setVisibility(View.GONE);
    }

    /**
     * 开始呼车，等待司机回应
     */
    @Override
    public void startCallTaxi() {
        // Enters the waiting-for-reply stage: nearby-taxi queries continue, GPS reporting starts,
        // and driver-position requests stay off until a driver takes the order. Also reached from
        // restoreOrder for an order still waiting.
        super.startCallTaxi();
        orderStatus = Constants.ORDER_STATUS_CREATE;
        enableQueyTaxisNumber = true;
        enableSendGSPInfor = true;
        enableGetTaxiOrderInfor = false;
        enableDrawPassengerRoute = false;
        if (mDepartureMarker == null) {
            // Drawn only if no pickup marker exists yet, using the rounded location icon at zIndex
            // 11.
            mDepartureMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(mDepartureLatLng).icon(BitmapDescriptorFactory.fromBitmap(Tools.getRoundedBitmap((((BitmapDrawable) ContextCompat.getDrawable(HomeActivity.this, R.mipmap.icon_location)).getBitmap())))).zIndex(11).draggable(false));
        }
        if (mMySelfMarker != null) {
            mMySelfMarker.remove();
        }
        // From here the map's own location layer draws the passenger with mySelfIcon, which is why
        // the separate avatar marker is removed just above.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mySelfIcon));
        mBaiduMap.setMyLocationEnabled(true);
        operationLayout.setVisibility(View.GONE);
        specialButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        imgStartMark.setVisibility(View.GONE);
        findMySelf.setVisibility(View.GONE);
        specialButton.setText(getString(R.string.cancel_call_taxi));
        titleView.setText(getString(R.string.waiting_for_reply));
        if (Constants.enableSpeak) {
            mSpeechSynthesizer.speak(getString(R.string.speak_creating_order));
        }
    }

    /**
     * Lifts the pickup pin when a finger goes down on the map.
     */
    private void markUp() {
        Animation animUp = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.mark_up_amin);
        imgStartMark.startAnimation(animUp);
    }

    /**
     * Drops the pin, clears its animation after 201 ms so it rests in place, and immediately
     * re-resolves the pickup address and nearby taxis at the map centre.
     */
    private void markDown() {
        Animation animDown = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.mark_down_amin);
        imgStartMark.startAnimation(animDown);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgStartMark.clearAnimation();
            }
        }, 201);
        getCurrentMovedLocation(departureTextView, aroundTaxiList);
    }

    /**
     * Only driving searches are started by this screen, so walking and transit results are
     * ignored.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    /**
     * A null result or any error shows a short toast; an ambiguous-address error shows a second,
     * longer toast as well. On success the result is stored, then drawn as a route once a driver
     * has taken the order or arrived, or otherwise turned into the price line.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(HomeActivity.this, R.string.can_not_find_result, Toast.LENGTH_SHORT).show();
        }
        if (drivingRouteResult == null) {
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            Toast.makeText(HomeActivity.this, R.string.draw_error, Toast.LENGTH_LONG).show();
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            mDrivingRouteResult = drivingRouteResult;
            if (orderStatus.equals(Constants.ORDER_STATUS_DRIVER_GET) || orderStatus.equals(Constants.ORDER_STATUS_DRIVER_ARRIVE)) {
                drawDrivingRoute(mDriverRoute, orderStatus);
            } else {
                // The distance in metres is divided by 1000.0 and formatted to one decimal, so
                // 8260 m becomes "8.3", then placed in brackets after the price with the kilometre
                // unit text.
                priceText.setText(String.format(getString(R.string.price), countPrice(mDrivingRouteResult)) + "(" + new DecimalFormat("0.0").format(mDrivingRouteResult.getRouteLines().get(0).getDistance() / 1000.0) + "公里)");
            }
        }
    }

    /**
     * Needs mDrivingRouteResult to be set; callers reach it only after a successful search. The
     * previous overlay is removed first so two routes never overlap, and the new overlay also
     * becomes the map's marker-click listener. Only the first route line is drawn, then the camera
     * zooms to fit it.
     */
    private void drawDrivingRoute(DrivingRouteOverlay oldRoute, String type) {
        if (oldRoute != null) {
            oldRoute.removeFromMap();
        }
        DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap, type);
        mDriverRoute = overlay;
        mBaiduMap.setOnMarkerClickListener(overlay);
        if (mDrivingRouteResult.getRouteLines() != null) {
            overlay.setData(mDrivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Feeds every update into the map's location layer, which startCallTaxi and the
            // driver-arrived push switch on.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            mMyPointBDLocation = location;
            // Only the first update after launch or reset sets the pickup point and label,
            // recentres the map and opens the passenger info window with a count of 0 until nearby
            // taxis arrive.
            if (isFirstLoc && (mBaiduMap != null)) {
                mDepartureLatLng = new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude());
                isFirstLoc = false;
                if (location.getLocationDescribe() != null) {
                    departureTextView.setText(location.getLocationDescribe().replace(mMyPointBDLocation.getCity(), "").replace(mMyPointBDLocation.getDistrict(), "").replace(mMyPointBDLocation.getProvince(), ""));
                }
                moveLatLngToMapCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                initMyPointInfoWindow(new SpannableString("0"), 2);
                mBaiduMap.showInfoWindow(myPointInfoWindow);
            }
            // While a driver is on the way, each update asks the service for the order's driver
            // position.
            if (enableGetTaxiOrderInfor) {
                Map<String, String> requesMap = new HashMap<>();
                requesMap.put("orderNumber", mOrderNumber);
                requesMap.put("dataType", "4000");
                BroadcastHelper.sendBroadCast(HomeActivity.this, "com.garlerex.traffic.mobile.passenger.service.sendMessage", Tools.createBaseBroadcastMap(Constants.MINA_TAXI_INFOR_ORDER, Tools.createRequestJsonObject(requesMap).toString()));
            }
            // While querying is on, each update asks the service for taxis around the current
            // position, sent as text coordinates.
            if (enableQueyTaxisNumber) {
                Map<String, String> requesMap = new HashMap<>();
                requesMap.put("dataType", "3000");
                requesMap.put("longitude", "" + mMyPointBDLocation.getLongitude());
                requesMap.put("latitude", "" + mMyPointBDLocation.getLatitude());
                BroadcastHelper.sendBroadCast(HomeActivity.this, "com.garlerex.traffic.mobile.passenger.service.sendMessage", Tools.createBaseBroadcastMap(Constants.MINA_TAXI_INFOR_AROUND_CAR, Tools.createRequestJsonObject(requesMap).toString()));
            }
            // While reporting, the location layer shows the passenger, so the avatar marker is
            // only removed and the GPS frame is sent. While idle, the avatar marker is redrawn at
            // each update; until mySelfIcon exists the icon is built first and the marker placed
            // once the image finishes loading.
            if (enableSendGSPInfor) {
                if (mMySelfMarker != null) {
                    mMySelfMarker.remove();
                }
                BroadcastHelper.sendBroadCast(HomeActivity.this, "com.garlerex.traffic.mobile.passenger.service.sendMessage", Tools.createBaseBroadcastMap(Constants.MINA_REPORT_GPSDATA, createReportGPSDataSring()));
            } else {
                if (mMySelfMarker != null) {
                    mMySelfMarker.remove();
                }
                if (mySelfIcon == null) {
                    loadNewUserAvatar(true, location);
                } else {
                    mMySelfMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(mySelfIcon).zIndex(9).draggable(false));
                }
                if (enableFollow) {
                    moveLatLngToMapCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
            // After the driver arrives, each update is appended to the passenger's point list
            // before drawPassengerRoute runs.
            if (enableDrawPassengerRoute) {
                myDrivingPoints.add(new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()));
                drawPassengerRoute();
            }
        }
    }

    @Override
    protected void onResume() {
        // Only while idle ("-1") does resuming restore following and, once a position is known,
        // reset the screen, which also closes every screen stacked over the map.
        super.onResume();
        if (orderStatus.equals("-1")) {
            enableFollow = true;
            if (mMyPointBDLocation != null) {
                resetOriginalView();
            }
        }
    }

    /**
     * With a profile, the avatar loads asynchronously and the rounded image, or the default icon
     * if the bitmap is null, becomes mySelfIcon; a failed load leaves mySelfIcon unchanged, so
     * onReceiveLocation retries while it is null. Without a profile the default icon is used at
     * once and a marker is always placed, so location must be non-null on that branch.
     */
    public void loadNewUserAvatar(final boolean enableAddToMap, final BDLocation location) {
        if (mUserInformation != null) {
            ImageLoader.getInstance().loadImage("http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/" + mUserInformation.getPic(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        mySelfIcon = BitmapDescriptorFactory.fromBitmap(Tools.getRoundedBitmap(loadedImage));
                    } else {
                        mySelfIcon = BitmapDescriptorFactory.fromBitmap(Tools.getRoundedBitmap((((BitmapDrawable) ContextCompat.getDrawable(HomeActivity.this, R.drawable.icon_myself)).getBitmap())));
                    }
                    if (enableAddToMap) {
                        mMySelfMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(mySelfIcon).zIndex(9).draggable(false));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            mySelfIcon = BitmapDescriptorFactory.fromBitmap(Tools.getRoundedBitmap((((BitmapDrawable) ContextCompat.getDrawable(HomeActivity.this, R.drawable.icon_myself)).getBitmap())));
            mMySelfMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(mySelfIcon).zIndex(9).draggable(false));
        }
    }

    /**
     * 移除乘客路线覆盖物
     */
    private void drawPassengerRoute() {
        if (mOverlay != null) {
            mOverlay.remove();
        }

    }

    /**
     * 生成上报GPS数据的报文
     */
    public String createReportGPSDataSring() {
        // Builds one text frame: "*" followed by eight comma-terminated fields and "#", the last
        // field empty, for example "*2000,1.3,<12-digit time>,116.4,39.9,<mobile>,<session
        // code>,#". The time uses yyMMddHHmmss; the mobile number and session code are read from
        // config on each call. Needs mMyPointBDLocation, which onReceiveLocation sets before
        // calling it.
        String[] sendLocationRequestArray = new String[8];
        StringBuilder reportGPSDataString = new StringBuilder("*");
        //数据类型
        sendLocationRequestArray[0] = "2000,";
        sendLocationRequestArray[1] = "1.3,";
        //时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        sendLocationRequestArray[2] = formatter.format(curDate) + ",";
        //经度
        sendLocationRequestArray[3] = "" + mMyPointBDLocation.getLongitude() + ",";
        //纬度
        sendLocationRequestArray[4] = "" + mMyPointBDLocation.getLatitude() + ",";
        //手机号
        sendLocationRequestArray[5] = Tools.readFromConfig("mobile") + ",";
        //会话码
        sendLocationRequestArray[6] = Tools.readFromConfig("session_code") + ",";
        //空着（备用）
        sendLocationRequestArray[7] = "";
        for (String part : sendLocationRequestArray) {
            reportGPSDataString.append(part);
        }
        reportGPSDataString.append("#");
        return reportGPSDataString.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for either address view; a route search starts and the call controls appear only
        // when both texts are non-empty and both plan nodes exist, so clearing or partly filling a
        // field changes nothing. The search result is priced in onGetDrivingRouteResult.
        if (s.length() > 0 && !TextUtils.isEmpty(departureTextView.getText()) && !TextUtils.isEmpty(destinationTextView.getText()) && departureNode != null && destinationNode != null) {
            mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(departureNode).to(destinationNode));
            prepareCallTaxi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no stacked screen or no recorded type, back asks for a second press to exit. Pay,
        // Evaluate, Validate and the ride-progress panel also go to the exit prompt, so back never
        // closes them; any other screen gets the default handling, which pops it. Keys other than
        // back return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((getSupportFragmentManager().getBackStackEntryCount() < 1) || Constants.currentFragmentType == null) {
                exitBy2Click();
            } else {
                switch (Constants.currentFragmentType) {
                    case Pay:
                    case Evaluate:
                    case Validate:
                    case TakeTaxiProcess:
                        exitBy2Click();
                        return false;
                    default:
                        return super.onKeyDown(keyCode, event);
                }
            }
        }
        return false;
    }

    /**
     * 恢复订单
     *
     * @param type 订单的状态
     */
    public void restoreOrder(ResponseOrder responseOrder, String type) {
        // The pickup coordinates come from strings in the order data, and Double.parseDouble
        // throws on text that is not a number. The order number and pickup are set for every
        // status; a status outside the cases below changes nothing else.
        mOrderNumber = responseOrder.getData().getOrderNumber();
        mDepartureLatLng = new LatLng(Double.parseDouble(responseOrder.getData().getOriginLatitude()), Double.parseDouble(responseOrder.getData().getOriginLongitude()));
        switch (type) {
            // An order still waiting for a driver resumes exactly as a new call, through
            // startCallTaxi.
            case "0":
            case "100":
                normalTopBarLayout.setVisibility(View.GONE);
                callTaxiTopBarLayout.setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.start_call_taxi));
                startCallTaxi();
                break;
            // Later stages rebuild the on-order layout, restore the destination node for route
            // searches, and replay the order JSON with the same push type the inner receiver
            // switches on for that stage.
            case "200":
                changedBaseUI();
                destinationNode = PlanNode.withLocation(new LatLng(Double.parseDouble(responseOrder.getData().getDestLatitude()), Double.parseDouble(responseOrder.getData().getDestLongitude())));
                sendBaseBroadCast(new Gson().toJson(responseOrder), Constants.PUSH_DRIVER_GETORDER);
                break;
            case "300":
                changedBaseUI();
                mBaiduMap.hideInfoWindow();
                destinationNode = PlanNode.withLocation(new LatLng(Double.parseDouble(responseOrder.getData().getDestLatitude()), Double.parseDouble(responseOrder.getData().getDestLongitude())));
                sendBaseBroadCast(new Gson().toJson(responseOrder), Constants.PUSH_DRIVER_ARRIVE);
                break;
            case "400":
                changedBaseUI();
                mBaiduMap.hideInfoWindow();
                titleView.setText(R.string.on_traveling);
                specialButton.setVisibility(View.GONE);
                destinationNode = PlanNode.withLocation(new LatLng(Double.parseDouble(responseOrder.getData().getDestLatitude()), Double.parseDouble(responseOrder.getData().getDestLongitude())));
                sendBaseBroadCast(new Gson().toJson(responseOrder), Constants.PUSH_ARRIVE_DESTINATION);
                break;
            case "500":
                sendBaseBroadCast(new Gson().toJson(responseOrder), Constants.PUSH_PAY_ONLINE);
                break;
            case "600":
                sendBaseBroadCast(new Gson().toJson(responseOrder), Constants.PUSH_PAY_OFFLINE);
                break;
            // A finished order opens rating with its pay type and number when no rating is stored;
            // otherwise the screen simply returns to idle.
            case "700":
                if (TextUtils.isEmpty(responseOrder.getData().getCustOrderRating())) {
                    Bundle payBundle = new Bundle();
                    payBundle.putString("type", responseOrder.getData().getPayType());
                    payBundle.putString("order_number", responseOrder.getData().getOrderNumber());
                    changeFragment(FragmentType.Evaluate, payBundle);
                } else {
                    resetOriginalView();
                }
                break;
        }
    }

    /**
     * Applies the on-order layout without touching orderStatus or any enable flag; callers set
     * those themselves.
     */
    public void changedBaseUI() {
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mySelfIcon));
        mBaiduMap.setMyLocationEnabled(true);
        operationLayout.setVisibility(View.GONE);
        normalTopBarLayout.setVisibility(View.GONE);
        callTaxiTopBarLayout.setVisibility(View.VISIBLE);
        specialButton.setVisibility(View.VISIBLE);
        specialButton.setText(getString(R.string.cancel_call_taxi));
        backButton.setVisibility(View.GONE);
        imgStartMark.setVisibility(View.GONE);
    }

    /**
     * The panel opens in waiting mode except after the driver has arrived; an already open panel
     * is popped first so only one stays on the stack.
     */
    public void showDriverMessageInforWindow() {
        if (mDriverInfor != null) {
            Bundle bundle = new Bundle();
            if (orderStatus.equals(Constants.ORDER_STATUS_DRIVER_ARRIVE)) {
                bundle.putBoolean("is_waiting", false);
            } else {
                bundle.putBoolean("is_waiting", true);
            }
            bundle.putString("data", new Gson().toJson(mDriverInfor));
            if (Constants.TakeTaxiProcessIsShow) {
                changeFragment(FragmentType.PopBack, null);
            }
            changeFragment(FragmentType.TakeTaxiProcess, bundle);
        }
    }

    /**
     * 接收服务器广播的消息
     */
    public class ReceiveMessageBroadcastReceiver extends BroadcastReceiver {
        private static final String Tag = "ReceiveMessageBroadcastReceiver";

        /**
         * Dispatches on the type extra; data holds the JSON payload that each case parses into its
         * own bean.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            String type = intent.getStringExtra("type");
            LoggerUtils.v(Tag, "type:" + type + " 收到消息:" + data);
            switch (type) {
                case Constants.MINA_TAXI_INFOR_AROUND_CAR:
                    if (!TextUtils.isEmpty(data)) {
                        // Ignored unless nearby-taxi querying is on. The info window shows the
                        // taxi count, for example 5 taxis shows "5", except while waiting for a
                        // reply; all old taxi markers are removed before one new marker per taxi
                        // is drawn.
                        if (enableQueyTaxisNumber) {
                            aroundTaxiList = new Gson().fromJson(data, ResponseQueryTaxi.class).getData();
                            if (!orderStatus.equals(Constants.ORDER_STATUS_CREATE)) {
                                initMyPointInfoWindow(new SpannableString("" + aroundTaxiList.size()), 2);
                                mBaiduMap.showInfoWindow(myPointInfoWindow);
                            }
                            if (aroundDriverMarkers == null) {
                                aroundDriverMarkers = new ArrayList<>();
                            } else {
                                for (Marker marker : aroundDriverMarkers) {
                                    marker.remove();
                                }
                                aroundDriverMarkers.clear();
                            }
                            if (driverMarkerIcon == null) {
                                driverMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_taxi);
                            }
                            if (enableQueyTaxisNumber) {
                                for (ResponseQueryTaxi.AroundTaxi aroundTaxi : aroundTaxiList) {
                                    aroundDriverMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(Double.valueOf(aroundTaxi.getLatitude()), Double.valueOf(aroundTaxi.getLongitude()))).icon(driverMarkerIcon).zIndex(9).draggable(true)));
                                }
                            }

                        }
                    }
                    break;
                // Replies to the GPS report need no handling here.
                case Constants.MINA_REPORT_GPSDATA:
                    //上报GPS
                    break;
                case Constants.MINA_TAXI_INFOR_ORDER:
                    //司机位置更新
                    if (!TextUtils.isEmpty(data)) {
                        // Replaces the driver marker whenever both coordinates are present, and
                        // removes the avatar marker.
                        DriverData orderDriverData = new Gson().fromJson(data, ResponseOrder.class).getData();
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        if (driverMarkerIcon == null) {
                            driverMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_taxi);
                        }
                        if (orderDriverData != null) {
                            if (!TextUtils.isEmpty(orderDriverData.getLatitude()) && !TextUtils.isEmpty(orderDriverData.getLongitude())) {
                                if (mDriverMarker != null) {
                                    mDriverMarker.remove();
                                }
                                mDriverMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(Double.valueOf(orderDriverData.getLatitude()), Double.valueOf(orderDriverData.getLongitude()))).icon(driverMarkerIcon).zIndex(9).draggable(true));
                            }
                            // The first position after a driver takes the order, with no route
                            // yet, starts one search from the driver to the passenger; clearing
                            // enableDrawDriverRoute stops later positions from searching again. It
                            // reads the passenger's last known position.
                            if (enableDrawDriverRoute && mDrivingRouteResult == null && orderStatus.equals(Constants.ORDER_STATUS_DRIVER_GET)) {
                                enableDrawDriverRoute = false;
                                mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(PlanNode.withLocation(new LatLng(Double.valueOf(orderDriverData.getLatitude()), Double.valueOf(orderDriverData.getLongitude())))).to(PlanNode.withLocation(new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()))));
                            }
                        }
                    }
                    break;
                case Constants.PUSH_DRIVER_GETORDER:
                    //订单被抢
                    if (!TextUtils.isEmpty(data)) {
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        // Moves to the driver-taken stage: stores the driver data and order
                        // number, stops the timer, and shows the driver's distance and time text
                        // in the info window.
                        orderStatus = Constants.ORDER_STATUS_DRIVER_GET;
                        driverInforImageView.setVisibility(View.VISIBLE);
                        titleView.setText(R.string.waitting_for_dirver);
                        //获得司机信息
                        mDriverInfor = new Gson().fromJson(data, ResponseOrder.class).getData();
                        mOrderNumber = mDriverInfor.getOrderNumber();
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mBaiduMap.hideInfoWindow();
                        initMyPointInfoWindow(new SpannableString(mDriverInfor.getDistanceFromDriverDesc() + " " + mDriverInfor.getCostTimeFromDriverDesc()), 1);
                        mBaiduMap.showInfoWindow(myPointInfoWindow);
                        //设置标志位
                        enableQueyTaxisNumber = false;
                        enableSendGSPInfor = true;
                        enableGetTaxiOrderInfor = true;
                        enableDrawPassengerRoute = false;
                        imgStartMark.setVisibility(View.GONE);
                        findMySelf.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_waiting", true);
                        bundle.putString("data", new Gson().toJson(mDriverInfor));
                        if (Constants.TakeTaxiProcessIsShow) {
                            changeFragment(FragmentType.PopBack, null);
                        }
                        changeFragment(FragmentType.TakeTaxiProcess, bundle);

                        if (driverMarkerIcon == null) {
                            driverMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_taxi);
                        }
                        // The nearby taxis' markers are removed from the map now that one driver
                        // is assigned.
                        if (aroundDriverMarkers != null) {
                            for (Marker marker : aroundDriverMarkers) {
                                marker.remove();
                            }
                        }
                        if (!TextUtils.isEmpty(mDriverInfor.getLatitude()) && !TextUtils.isEmpty(mDriverInfor.getLongitude())) {
                            LatLng driverLatLng = new LatLng(Double.valueOf(mDriverInfor.getLatitude()), Double.valueOf(mDriverInfor.getLongitude()));
                            if (mDriverMarker != null) {
                                mDriverMarker.remove();
                            }
                            mDriverMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(driverLatLng).icon(driverMarkerIcon).zIndex(9).draggable(true));
                            moveLatLngToMapCenter(driverLatLng);
                            // The route is searched here directly, so the flag is cleared to keep
                            // the driver-position case from searching a second time.
                            enableDrawDriverRoute = false;
                            mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(PlanNode.withLocation(new LatLng(Double.valueOf(mDriverInfor.getLatitude()), Double.valueOf(mDriverInfor.getLongitude())))).to(PlanNode.withLocation(new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()))));
                        }

                        if (Constants.enableSpeak) {
                            mSpeechSynthesizer.speak(getString(R.string.speak_driver_get_order));
                        }
                        // A restored order reaches this push without passing through
                        // startCallTaxi, so the pickup marker may still be missing and is drawn
                        // here.
                        if (mDepartureMarker == null) {
                            mDepartureMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(mDepartureLatLng).icon(BitmapDescriptorFactory.fromBitmap(Tools.getRoundedBitmap((((BitmapDrawable) ContextCompat.getDrawable(HomeActivity.this, R.mipmap.icon_location)).getBitmap())))).zIndex(11).draggable(false));
                        }

                    }
                    break;
                case Constants.PUSH_DRIVER_ARRIVE:
                    //司机到达上车地点
                    if (!TextUtils.isEmpty(data)) {
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        // Moves to the driver-arrived stage: driver-position requests stop, GPS
                        // reporting stays on, and the location layer switches to following mode.
                        orderStatus = Constants.ORDER_STATUS_DRIVER_ARRIVE;
                        driverInforImageView.setVisibility(View.VISIBLE);
                        mDriverInfor = new Gson().fromJson(data, ResponseOrder.class).getData();
                        mOrderNumber = mDriverInfor.getOrderNumber();
                        driverMarkerIcon = null;
                        enableQueyTaxisNumber = false;
                        //发送自己的位置给服务器
                        enableSendGSPInfor = true;
                        enableGetTaxiOrderInfor = false;
                        imgStartMark.setVisibility(View.GONE);
                        findMySelf.setVisibility(View.GONE);
                        mBaiduMap.setMyLocationEnabled(true);
                        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mySelfIcon));
                        //乘客行程开始前，开始画自己的路线
                        if (myDrivingPoints == null) {
                            myDrivingPoints = new ArrayList<>();
                        } else {
                            myDrivingPoints.clear();
                        }
                        enableDrawPassengerRoute = true;

                        // 跳转至行程进度界面
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_waiting", false);
                        bundle.putString("data", new Gson().toJson(mDriverInfor));
                        if (Constants.TakeTaxiProcessIsShow) {
                            changeFragment(FragmentType.PopBack, null);
                        }
                        changeFragment(FragmentType.TakeTaxiProcess, bundle);

                        onTraveling();
                        // The map is cleared before the trip search so the driver and pickup
                        // markers do not remain with the new route.
                        mBaiduMap.clear();
                        // Searches from the passenger's position to destinationNode, which comes
                        // from the destination chooser or from restoreOrder; since orderStatus is
                        // now arrived, the result is drawn as a route rather than priced.
                        mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(PlanNode.withLocation(new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()))).to(destinationNode));
                        if (Constants.enableSpeak) {
                            mSpeechSynthesizer.speak(getString(R.string.speak_driver_arrive));
                        }
                    }
                    break;
                case Constants.PUSH_ARRIVE_DESTINATION:
                    //到达目的地
                    if (mMySelfMarker != null) {
                        mMySelfMarker.remove();
                    }
                    // Unlike the other push cases, this one parses data without an emptiness
                    // check. orderStatus is left unchanged, and GPS reporting stays on while the
                    // progress panel reopens in non-waiting mode.
                    mDriverInfor = new Gson().fromJson(data, ResponseOrder.class).getData();
                    driverInforImageView.setVisibility(View.VISIBLE);
                    titleView.setText("已到达目的地");

                    enableQueyTaxisNumber = false;
                    enableSendGSPInfor = true;
                    enableGetTaxiOrderInfor = false;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_waiting", false);
                    bundle.putString("data", new Gson().toJson(mDriverInfor));
                    if (Constants.TakeTaxiProcessIsShow) {
                        changeFragment(FragmentType.PopBack, null);
                    }
                    changeFragment(FragmentType.TakeTaxiProcess, bundle);
                    findMySelf.setVisibility(View.GONE);

                    if (Constants.enableSpeak) {
                        mSpeechSynthesizer.speak(getString(R.string.speak_driver_arrive_destination));
                    }
                    break;
                case Constants.PUSH_DRIVER_CANCEL:
                    if (!TextUtils.isEmpty(data)) {
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        // The driver's action comment goes into the cancel message; the screen
                        // returns to idle only when the user confirms the dialog.
                        PushCancelOrder pushCancelOrder = new Gson().fromJson(data, PushCancelOrder.class);
                        if (pushCancelOrder != null) {
                            dialog_ShowDriverCancel(getString(R.string.driver_cancel_title), String.format(getString(R.string.driver_cancel_message), pushCancelOrder.getData().getActionComment()));
                            orderStatus = Constants.ORDER_STATUS_CANCEL;
                        }
                        if (Constants.enableSpeak) {
                            mSpeechSynthesizer.speak(getString(R.string.speak_driver_cancel));
                        }
                    }
                    break;
                case Constants.PUSH_PAY_ONLINE:
                    //订单完成
                    if (!TextUtils.isEmpty(data)) {
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        // Ends the trip: every enable flag goes off, the progress panel closes,
                        // the trip points are dropped and the Pay screen opens with the raw push
                        // data.
                        orderStatus = Constants.ORDER_STATUS_PAY;
                        enableQueyTaxisNumber = false;
                        enableSendGSPInfor = false;
                        enableGetTaxiOrderInfor = false;
                        enableDrawPassengerRoute = false;
                        if (Constants.TakeTaxiProcessIsShow) {
                            changeFragment(FragmentType.PopBack, null);
                        }
                        if (myDrivingPoints != null) {
                            myDrivingPoints.clear();
                        }
                        Bundle payBundle = new Bundle();
                        payBundle.putString("data", data);
                        changeFragment(FragmentType.Pay, payBundle);
                    }
                    break;
                case Constants.PUSH_PAY_OFFLINE:
                    //收到订单完成消息（线下支付）
                    if (!TextUtils.isEmpty(data)) {
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        if (Constants.TakeTaxiProcessIsShow) {
                            changeFragment(FragmentType.PopBack, null);
                        }
                        // Same shutdown as online payment, but opens rating directly with pay type
                        // "100" and the order number parsed from the push.
                        orderStatus = Constants.ORDER_STATUS_PAY;
                        enableQueyTaxisNumber = false;
                        enableSendGSPInfor = false;
                        enableGetTaxiOrderInfor = false;
                        enableDrawPassengerRoute = false;
                        if (myDrivingPoints != null) {
                            myDrivingPoints.clear();
                        }
                        Bundle payOfflineBundle = new Bundle();
                        payOfflineBundle.putString("type", "100");
                        payOfflineBundle.putString("order_number", new Gson().fromJson(data, PushPayOffLineOrder.class).getData().getOrderNumber());
                        changeFragment(FragmentType.Evaluate, payOfflineBundle);
                    }
                    break;
                case Constants.PUSH_NO_DRIVER:
                    //没有司机应答
                    if (!TextUtils.isEmpty(data)) {
                        if (mMySelfMarker != null) {
                            mMySelfMarker.remove();
                        }
                        // Any speech in progress is stopped before the no-driver dialog opens with
                        // the pushed title and an empty message.
                        mSpeechSynthesizer.stop();
                        PushNoDriver noDriver = new Gson().fromJson(data, PushNoDriver.class);
                        dialog_ShowDriverCancel(noDriver.getData().getTitle(), "");
                    }
                    break;
                case Constants.PUSH_OFFLINE:
                    //用户多地登陆
                    dialog_ShowOffline();
                default:
                    break;
            }
        }
    }
}

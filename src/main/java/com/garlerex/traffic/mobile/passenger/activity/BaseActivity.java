/*
 * Serves as the base screen for the passenger app. It sets up a Baidu map with a location client
 * that asks for a fix every 5 seconds, and it reverse-geocodes the map centre into a departure
 * node and an info window. It also runs a call-taxi waiting timer, starts speech synthesis from
 * model files copied to external storage, estimates a fare, sends broadcasts, and downloads and
 * installs app updates behind a progress dialog. Callers must run initView before any map or
 * location method, initialEnv before initialTts, and must set mCheckAppVersion before the update
 * dialog's confirm button is pressed. Background threads and timers never touch views directly;
 * they post message codes to one of two Handlers, which update the UI on the main thread.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCheckAppVersion;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryTaxi;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.common.utils.BroadcastHelper;
import com.garlerex.traffic.mobile.passenger.common.utils.LoggerUtils;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.Download;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.garlerex.traffic.mobile.passenger.util.overlayutil.DrivingRouteOverlay;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the synthesizer listener so that initialTts can register this activity on the engine;
 * every callback below is left empty.
 */
public class BaseActivity extends FragmentActivity implements SpeechSynthesizerListener {

    private static final String SAMPLE_DIR_NAME = "baiduTTS";

    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";//合成前端数据模型名称：必需
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";//合成语音解码数据模型名称：必需

    /**
     * Static, so the double-press exit state is shared by all instances; a one-shot timer in
     * exitBy2Click resets it after 2 seconds.
     */
    private static Boolean isExit = false;
    protected Download downloadManager;
    protected SweetAlertDialog mSweetAlertDialog;
    /**
     * Created by startCallTaxi; it ticks once a second and each tick becomes a message to handler.
     */
    protected Timer mTimer;

    protected SpeechSynthesizer mSpeechSynthesizer;//语音合成
    private String mSampleDirPath;//语音合成资料路径
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected MyLocationConfiguration.LocationMode mCurrentMode;
    protected InfoWindow myPointInfoWindow;  // 创建InfoWindow
    protected TextView myPointInfoWindowTextView;

    /**
     * getCurrentMovedLocation sets the departure point to the map centre; while it is null, the
     * info windows anchor on mMyPointBDLocation instead.
     */
    protected LatLng mDepartureLatLng, mDestinationLatLng;//起点或终点地理坐标
    protected PlanNode departureNode, destinationNode;//起点或终点
    protected RoutePlanSearch mRoutePlanSearch = null;//路线规划搜索接口
    protected GeoCoder mGeoSearch = null;  //地理编码接口

    protected LocationClient mLocClient; // 百度地图定位客户端
    protected BDLocation mMyPointBDLocation;//当前位置
    protected BitmapDescriptor mySelfIcon;
    protected boolean isFirstLoc = true; // 是否首次定位
    /**
     * Seconds elapsed since the call started; prepareCallTaxi and startCallTaxi reset it to 0, and
     * handler adds one for every message it receives.
     */
    private int mCount = 0;

    /**
     * Percentage text written by the download thread and read by mHandler on message 1.
     */
    protected String progress = "0%";
    protected Boolean enableDownload = true;
    protected boolean enableLoginSpeak = false;

    protected void initData() {
        mRoutePlanSearch = RoutePlanSearch.newInstance();
    }

    /**
     * Requires a layout that contains map_baidu to be set first, because every later map call goes
     * through mBaiduMap.
     */
    protected void initView() {
        // 初始化地图
        mMapView = findViewById(R.id.map_baidu);
        mBaiduMap = mMapView.getMap();

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.setLocOption(getLocationOption());
        // Starts periodic requests using the option built below, so fixes keep arriving every 5000
        // ms until onDestroy stops the client.
        mLocClient.start();
    }

    /**
     * 手动注册定位监听，以便实现点击我的位置时，每次都能重新定位
     */
    public void setRegisterLocationListener(BDLocationListener bdLocationListener) {
        // Each call adds another listener to the client, so each registered listener receives
        // every later fix.
        mLocClient.registerLocationListener(bdLocationListener);
    }

    /**
     * 将坐标移至地图中心，稍后重新获取当前地址
     */
    public void moveLatLngToMapCenter(LatLng latLng) {
        // Zoom level 19 centres the given point closely; the address lookup is delayed 300 ms
        // because it reads the map status target, which needs time to reach the new centre.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 19));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCurrentMovedLocation();
            }
        }, 300);
    }

    /**
     * 获取用户当前地址信息
     **/
    public void getCurrentMovedLocation() {
        // With both arguments null, no address text is written and no window is rebuilt; the
        // existing myPointInfoWindow is shown again.
        getCurrentMovedLocation(null, null);
    }

    public void getCurrentMovedLocation(final TextView departureTextView, final List<ResponseQueryTaxi.AroundTaxi> aroundTaxiList) {
        mGeoSearch = GeoCoder.newInstance();
        // Geocodes the current map centre, not the GPS fix, so panning the map changes the
        // departure point.
        mDepartureLatLng = mBaiduMap.getMapStatus().target;
        mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mDepartureLatLng));
        mGeoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    // The departure node is replaced only when a result arrives, so a null result
                    // keeps the previous node.
                    departureNode = PlanNode.withLocation(mDepartureLatLng);
                    if (departureTextView != null && result.getAddress() != null) {
                        // Strips the city, district and province of the current fix from the
                        // address; for example, "ProvinceCityDistrictSome Road 5" becomes "Some
                        // Road 5". mMyPointBDLocation must be non-null here.
                        departureTextView.setText(result.getAddress().replace(mMyPointBDLocation.getCity(), "").replace(mMyPointBDLocation.getDistrict(), "").replace(mMyPointBDLocation.getProvince(), ""));
                    }
                    if (aroundTaxiList != null) {
                        // Rebuilds the window as type 2, with the nearby taxi count on the left
                        // and the "depart here" label on the right.
                        initMyPointInfoWindow(new SpannableString("" + aroundTaxiList.size()), 2);
                    }
                    mBaiduMap.showInfoWindow(myPointInfoWindow);
                }
            }
        });
    }

    /**
     * Builds the client options: a bd09ll coordinate system, a fix every 5 seconds, and address
     * and location-description results included.
     */
    public LocationClientOption getLocationOption() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // An interval of 1000 ms or more makes the client locate repeatedly; 5000 ms gives one fix
        // every five seconds.
        mOption.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        mOption.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        mOption.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        mOption.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mOption.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mOption.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        mOption.SetIgnoreCacheException(false);////可选，默认false，设置是否收集CRASH信息，默认收集
        return mOption;
    }

    public void prepareCallTaxi() {
        // Only clears the elapsed-seconds counter; no timer or window is created here.
        mCount = 0;
    }


    /**
     * 显示请愿标识
     */
    public void startCallTaxi() {
        mCount = 0;
        // 隐藏上一个InfoWindow
        mBaiduMap.hideInfoWindow();
        // Starts the text at "00:00" so the window shows a value before the first tick, which
        // comes one second later.
        initMyPointInfoWindow(Html.fromHtml(String.format(getString(R.string.waiting_callback), "00:00")), 1);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(myPointInfoWindow);

        // TimerTask runs on a background thread, so it only posts what=1 to handler, and handler
        // changes the view on the main thread.
        mTimer = new Timer();
        // 添加定时任务
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 发送message，通知hander去更新UI组件
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * 更新当前时间
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The counter rises on every message whatever its code, so it equals the number of
            // ticks; after three ticks mCount is 3, which Tools.secToTime turns into display text.
            mCount++;
            switch (msg.what) {
                case 1:
                    // Writes into the current myPointInfoWindowTextView, so rebuilding the window
                    // elsewhere redirects later ticks to the new view.
                    myPointInfoWindowTextView.setText(Html.fromHtml(String.format(getString(R.string.waiting_callback), Tools.secToTime(mCount))));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Type 1 builds a single text bubble, and type 2 builds a row with the count, a divider and
     * the departure label; any other type leaves the previous window unchanged.
     */
    public void initMyPointInfoWindow(Spanned text, int type) {
        LinearLayout linearLayout;//容器
        View divider;//分割线
        switch (type) {
            case 1://定位在自己当前位置的描述窗口
                myPointInfoWindowTextView = new TextView(this);
                myPointInfoWindowTextView.setBackgroundResource(R.drawable.background_white_gray);
                myPointInfoWindowTextView.setPadding(20, 10, 20, 10);
                myPointInfoWindowTextView.setText(text);
                // Anchors the window at the departure point, or at the current fix while no
                // departure is set; the offset of -47 lifts it above the point.
                myPointInfoWindow = new InfoWindow(myPointInfoWindowTextView, mDepartureLatLng == null ? new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()) : mDepartureLatLng, -47);
                break;
            case 2://定位在自己当前位置的描述窗口
                linearLayout = new LinearLayout(this);
                linearLayout.setPadding(20, 10, 20, 10);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setBackgroundResource(R.drawable.background_white_gray);
                //第一个TextView
                myPointInfoWindowTextView = new TextView(this);
                myPointInfoWindowTextView.setPadding(0, 0, 20, 0);
                myPointInfoWindowTextView.setTextColor(Color.argb(255, 239, 142, 27));
                myPointInfoWindowTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                // The count text is placed into the online_car_count format string.
                myPointInfoWindowTextView.setText(String.format(getString(R.string.online_car_count), text));
                linearLayout.addView(myPointInfoWindowTextView);
                //分割线
                divider = new View(this);
                // The divider is 1 pixel wide and as tall as the row.
                divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                divider.setBackgroundColor(Color.GRAY);
                linearLayout.addView(divider);
                //第二个TextView
                TextView departure = new TextView(this);
                departure.setPadding(20, 0, 0, 0);
                departure.setText(R.string.departure_here);
                linearLayout.addView(departure);
                myPointInfoWindow = new InfoWindow(linearLayout, mDepartureLatLng == null ? new LatLng(mMyPointBDLocation.getLatitude(), mMyPointBDLocation.getLongitude()) : mDepartureLatLng, -47);
                break;
            default:
                break;
        }

    }

    /**
     * Stops location first, then turns off the location layer, then destroys the MapView and drops
     * the reference.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位（要放在第一步求其代码块里执行）
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the MapView, so the map follows the activity lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    protected void findMySelf(LatLng mLatLng) {
        // 地图状态变为最小正方形区域
        MapStatusUpdate update = MapStatusUpdateFactory
                .newLatLngZoom(mLatLng, 20);
        // Zoom level 20 gives the closest view around the given point.
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * 检查网络状态
     */
    protected void checkNetWork() {
        //检查网络状态
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Counts a connecting network as online; if there is no active network, info is null and
        // the result is offline.
        boolean isOnline = (info != null && info.isConnectedOrConnecting());
        if (isOnline) {
            // Stores the result in a global flag that other code can read without checking the
            // network again.
            Constants.networkEnable = true;
        } else {
            Constants.networkEnable = false;
            dialog_NetWorkError();
        }
    }

    /**
     * 显示网络未打开Dialog
     */
    public void dialog_NetWorkError() {
        // The dialog cannot be cancelled, so only the OK button closes it.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.notice));
        sweetAlertDialog.setContentText(getString(R.string.network_error));
        sweetAlertDialog.setConfirmText(getString(R.string.dialog_ok));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    public BDLocation getmMyPointBDLocation() {
        return mMyPointBDLocation;
    }

    /**
     * 初始化语音合成
     */
    protected void initialTts() {
        // The synthesizer is a shared singleton; this activity becomes its listener and context.
        this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        this.mSpeechSynthesizer.setContext(this);
        this.mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // The model paths depend on mSampleDirPath, which initialEnv sets, so initialEnv must run
        // first for these to point at the copied files.
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        this.mSpeechSynthesizer.setAppId(getString(R.string.BAIDU_VOICE_APPID));
        this.mSpeechSynthesizer.setApiKey(getString(R.string.BAIDU_VOICE_API_KEY), getString(R.string.BAIDU_VOICE_API_SECRET));
        // Authenticates in mixed mode; only on success are the speaker set and the engine
        // initialised.
        AuthInfo authInfo = this.mSpeechSynthesizer.auth(TtsMode.MIX);
        if (authInfo.isSuccess()) {
            LoggerUtils.v("HomeActivity", "auth success");
            //设置发言人
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, SpeechSynthesizer.SPEAKER_FEMALE);
            // 初始化引擎
            this.mSpeechSynthesizer.initTts(TtsMode.MIX);
        } else {
            // On failure the error is only logged; the welcome line below is still requested
            // whenever Constants.enableSpeak is true.
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            LoggerUtils.v("HomeActivity", "auth failed errorMsg=" + errorMsg);
        }
        //欢迎使用
        if (Constants.enableSpeak)
            this.mSpeechSynthesizer.speak(getString(R.string.speak_user_login));

    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, SpeechError error) {

    }

    protected void initialEnv() {
        // Computes the folder under external storage once; later calls reuse the stored path.
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        Tools.makeDir(mSampleDirPath);
        // Copies both model files from the assets into that folder, where initialTts points the
        // engine.
        Tools.copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        //复制前端数据模型文件（合成必需）
        Tools.copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
    }

    /**
     * The first press shows a toast and arms a 2000 ms reset; a second press before the reset
     * finishes and kills the process. Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show
     * the toast twice.
     */
    protected void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, R.string.exit_toast, Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 预计费用
     */
    protected String countPrice(DrivingRouteResult drivingRouteResult) {
        // Fares start at 10, and the extra is added with int division and then truncated by the
        // compound assignment. For 7500 m: 4500/1000 is 4, times 1.8 is 7.2, and 10 plus 7.2
        // becomes 17. For 15000 m: 12*1.8 plus 5*0.9 is 26.1, so the fare is 36.
        int price, sumDistance;
        price = 10;
        // Only the first route line is used, so an empty route list throws here.
        sumDistance = drivingRouteResult.getRouteLines().get(0).getDistance();
        if (sumDistance > 3000 && sumDistance <= 10000) {
            price += (sumDistance - 3000) / 1000 * 1.8;
        }
        if (sumDistance > 10000) {
            price += (sumDistance - 3000) / 1000 * 1.8 + (sumDistance - 10000) / 1000 * 0.9;
        }
        return "" + price;
    }

    /**
     * 生成baseBroadcast
     */
    public void sendBaseBroadCast(String jsonData, String type) {
        // The payload sits under the keys "data" and "type", which the receiver identified on the
        // next line reads.
        Map<String, String> data = new HashMap<>();
        data.put("data", jsonData);
        data.put("type", type);
        BroadcastHelper.sendBroadCast(this, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", data);
    }

    //版本更新
    public ResponseCheckAppVersion.ResponseData mCheckAppVersion;

    /**
     * 发现新版本
     *
     * @param newVersion
     * @param enableExitApp
     */
    public void dialog_getNewVersion(ResponseCheckAppVersion.ResponseData newVersion, final boolean enableExitApp) {
        // Stored in a field because mHandler updates this same dialog while the download runs.
        mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        mSweetAlertDialog.setCancelable(false);
        mSweetAlertDialog.setTitleText(getString(R.string.found_new_version));
        mSweetAlertDialog.setContentText(String.format(getString(R.string.new_version_notice), newVersion.getAppDesc(), newVersion.getAppVersionDesc(), newVersion.getReleaseTime()));
        mSweetAlertDialog.setCancelText(getString(R.string.cancel));
        mSweetAlertDialog.setConfirmText(getString(R.string.dialog_ok));
        mSweetAlertDialog.showCancelButton(true);
        mSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(final SweetAlertDialog sDialog) {
                // Confirm turns the same dialog into a progress dialog; cancelling it afterwards
                // stops the download through setRunning(false).
                sDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loading_color));
                sDialog.setTitleText(getString(R.string.downloading_new_version));
                sDialog.setContentText("");
                sDialog.setCancelable(false);
                sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        downloadManager.setRunning(false);
                        sDialog.dismiss();
                    }
                });
                sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                // 开始耗时操作
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Downloads the file named in mCheckAppVersion, not the one in newVersion,
                        // so that field must be set before confirm.
                        api_downloadNewVersion(mCheckAppVersion.getAppName());
                    }
                }).start();
            }
        });
        mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                // When the update is mandatory, cancelling ends the process instead of closing the
                // dialog.
                if (enableExitApp) {
                    System.exit(0);
                } else {
                    sDialog.dismissWithAnimation();
                }
            }
        });
        mSweetAlertDialog.show();
    }

    public void api_downloadNewVersion(String fileName) {
        final Map<String, String> params = new HashMap<>();
        params.put("appName", fileName);
        try {
            // Only errors raised while setting up the download land here; errors inside the worker
            // thread post message 3 themselves.
            downloadFile(fileName);
        } catch (Exception ex) {
            mHandler.sendEmptyMessage(3);// the dialog changes on the main thread
        }
    }

    private int countSize = 0;

    public void downloadFile(final String fileName) throws Exception {
        countSize = 0;
        // Joins host, port 9090 and the app path, so the path must start with "/"; for
        // "/apk/app.apk" the file is saved locally as "app.apk".
        String downloadUrl = "http://" + getString(R.string.SERVER_HOSTNAME) + ":9090" + fileName;
        downloadManager = new Download(downloadUrl, getExternalFilesDir(null).getAbsolutePath());
        // Produces at most two decimals with no forced digits; 37.256 becomes "37.26", 25.0
        // becomes "25" and 0.5 becomes ".5".
        final DecimalFormat decimalFormat = new DecimalFormat(".##");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadManager.down2sd("", fileName.substring(fileName.lastIndexOf('/') + 1), downloadManager.new downhandler() {
                        @Override
                        public void setSize(int threadsize) {
                            // A size of -100 marks the end of the download and triggers install;
                            // every other value is a chunk size.
                            if (threadsize == -100) {//结束标志
                                mHandler.sendEmptyMessage(2);
                            } else {
                                countSize += threadsize;
                                // Percent done is the running byte total over the file length;
                                // 2500000 of 10000000 bytes gives "25".
                                progress = decimalFormat.format((countSize * 100.0 / downloadManager.getLength()));
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });
                } catch (IOException e) {
                    //失败
                    mHandler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Runs on the main thread. Code 1 shows progress, code 2 closes the dialog and installs the
     * file, and code 3 switches the dialog to an error.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mSweetAlertDialog.setContentText(String.format(getString(R.string.complete_download), progress + "%"));
                    break;
                case 2:
                    mSweetAlertDialog.dismiss();
                    // Rebuilds the local file name from the last path segment, the same name
                    // downloadFile saved it under.
                    Tools.installNewAPK(new File(getExternalFilesDir(null), mCheckAppVersion.getAppName().substring(mCheckAppVersion.getAppName().lastIndexOf('/') + 1)), BaseActivity.this);
                    break;
                case 3:
                    mSweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    mSweetAlertDialog.setContentText("下载失败");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Route overlay whose start and end marker images depend on type.
     */
    protected class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        String type;//为1时隐藏起点和终点marker，为2或其他值时显示起点和终点图标

        public MyDrivingRouteOverlay(BaiduMap baiduMap, String type) {
            super(baiduMap);
            this.type = type;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            BitmapDescriptor markerDescriptor = null;
            // Switching on a String throws on null, so type must be set to a non-null value.
            switch (type) {
                case "1"://自己
                    // The pic_null image stands in for a hidden marker, so the route line is drawn
                    // without an endpoint icon.
                    markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pic_null);//隐藏起点
                    break;
                case "2"://叫车后
                    markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);//起点图标
                    break;
                default:
                    markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);//起点图标
                    break;
            }
            return markerDescriptor;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BitmapDescriptor markerDescriptor = null;
            switch (type) {
                case "1"://自己
                    markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pic_null);
                    break;
                case "2"://叫车后
                    markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
                    break;
                default:
                    markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
                    break;
            }
            return markerDescriptor;
        }
    }


}

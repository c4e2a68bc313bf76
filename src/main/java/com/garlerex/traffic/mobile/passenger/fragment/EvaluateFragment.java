/*
 * Shows a finished trip to the passenger and sends their star rating for it. onCreate takes the
 * order number and pay type from the fragment arguments. onCreateView binds the views and, half a
 * second later, requests the order detail, whose reply fills the trip, driver and price views
 * through initDetail. The rating bar keeps mRating current, and a submit click sends orderNumber
 * with mRating through api_EvaluateOrder, returning to the previous screen on success. Both
 * network replies are ignored once the fragment is no longer added, and the host activity is cast
 * to HomeActivity.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.DriverData;
import com.garlerex.traffic.mobile.passenger.bean.ResponseJudgeOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryOrderDetail;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.garlerex.traffic.mobile.passenger.widget.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 评价界面
 */
public class EvaluateFragment extends BaseFragment implements View.OnClickListener, RatingBar.OnRatingChangeListener {

    @Bind(R.id.txt_evaluate_history_order)
    TextView historyOrderTextView;

    @Bind(R.id.txt_evaluate_price)
    TextView priceTextView;

    @Bind(R.id.txt_evaluate_start)
    TextView startTextView;

    @Bind(R.id.txt_evaluate_to)
    TextView toTextView;

    @Bind(R.id.txt_evaluate_distance)
    TextView distanceTextView;

    @Bind(R.id.txt_evaluate_sum_time)
    TextView sumTimeTextView;

    @Bind(R.id.txt_evaluate_arrive_time)
    TextView arriveTimeTextView;

    @Bind(R.id.txt_evaluate_speed)
    TextView speedTextView;

    @Bind(R.id.layout_evaluate_order_detail)
    LinearLayout detailLayout;

    @Bind(R.id.txt_evaluate_showdetail)
    TextView showdetailTextView;

    @Bind(R.id.txt_evaluate_driver_name)
    TextView driverNameTextView;

    @Bind(R.id.txt_evaluate_driver_company)
    TextView driverCompanyTextView;

    @Bind(R.id.txt_evaluate_driver_plate_number)
    TextView driverPlateNumberTextView;

    @Bind(R.id.ratingbar_evaluate_rating)
    RatingBar evaluateRating;

    @Bind(R.id.img_traveldetail_driveravatar)
    CircleImageView driverImageView;

    /**
     * Starts at five to match the full-star value set on the rating bar in initView, so submitting
     * without touching the bar sends "5".
     */
    private int mRating = 5;// 默认星级

    /**
     * Null until the order-detail reply arrives; initDetail reads the price from it, and it is the
     * same object passed in as mDriverData at that call.
     */
    private DriverData orderDetail;

    private String orderNumber = "";

    /**
     * This initial value is replaced in onCreate by the "type" argument, or by an empty string
     * when the bundle has no such key.
     */
    private String payType = Constants.PAY_OFFLINE;

    /**
     * onCreate calls getArguments without a null check, so the fragment needs a non-null bundle
     * set here, carrying "order_number" and "type".
     */
    public static EvaluateFragment newInstance(Bundle bundle) {
        EvaluateFragment fragment = new EvaluateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNumber = getArguments().getString("order_number", "");
        payType = getArguments().getString("type", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_evaluate, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.evaluate));
        rootView.setOnClickListener(this);
        initView();
        return rootView;
    }

    /**
     * Fills every detail view from one order record; each label uses a string resource as a format
     * pattern with the value substituted.
     */
    private void initDetail(DriverData mDriverData) {
        startTextView.setText(String.format(getString(R.string.evaluate_departure), mDriverData.getOriginRef()));
        toTextView.setText(String.format(getString(R.string.evaluate_destination), mDriverData.getDestRef()));
        distanceTextView.setText(String.format(getString(R.string.evaluate_distance), mDriverData.getDistanceDesc()));
        sumTimeTextView.setText(String.format(getString(R.string.evaluate_sum_time), mDriverData.getCostTimeDesc()));
        arriveTimeTextView.setText(String.format(getString(R.string.evaluate_arrive_time), mDriverData.getArriveTime()));
        // Speed is shown only when both raw distance and cost time are non-empty, and it is
        // computed as distance/1000 divided by costTime/3600. For example, distance "12000" and
        // cost time "1800" give 12.0 / 0.5 = 24.0, printed as "24.00". The "#.00" pattern always
        // prints two decimals and drops a leading zero, so 0.5 prints as ".50", and a non-numeric
        // string makes Double.valueOf throw NumberFormatException. When the check fails, the view
        // keeps its layout text.
        if (!TextUtils.isEmpty(mDriverData.getDistance()) && !TextUtils.isEmpty(mDriverData.getCostTime())) {
            DecimalFormat df = new DecimalFormat("#.00");
            speedTextView.setText(String.format(getString(R.string.evaluate_speed), df.format((Double.valueOf(mDriverData.getDistance()) / 1000.0) / (Double.valueOf(mDriverData.getCostTime()) / 3600.0))));
        }
        driverNameTextView.setText(mDriverData.getDriverDispName());
        driverCompanyTextView.setText(mDriverData.getCorpDescName());
        driverPlateNumberTextView.setText(mDriverData.getPlateNumber());
        // Only an exact match with PAY_OFFLINE shows the offline-payment label; any other pay type
        // shows the price from orderDetail.
        if (payType.equals(Constants.PAY_OFFLINE)) {
            priceTextView.setText(getActivity().getString(R.string.pay_offline));
        } else {
            priceTextView.setText(String.format(getString(R.string.order_price), orderDetail.getOrderPrice()));
        }
        // 司机头像
        ImageLoader.getInstance().displayImage("http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME)
                + ":9090/" + mDriverData.getDriverPic(), driverImageView);

    }

    /**
     * The order detail is requested after a 500 ms delay on a Handler bound to the main thread's
     * looper, where onCreateView runs. The isAdded check skips the request when the fragment was
     * removed during the delay.
     */
    private void initView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {// not when the page was closed within the delay
                    api_QueryOrderDetail();
                }
            }
        }, 500);
        // The listener is attached before setStar, so any change the bar reports for the initial
        // five stars also lands in mRating.
        evaluateRating.setOnRatingChangeListener(this);// 设置监听
        evaluateRating.setStar(5);// 设置初始值---默认满星
        // The link text is a string resource parsed as HTML, so markup in it is rendered as
        // styling.
        historyOrderTextView.setText(Html.fromHtml(getString(R.string.show_history_order)));
        backButton.setVisibility(View.GONE);
    }

    /**
     * Reached from the four views bound in the view binder and also from the root view. The root
     * view's id matches no case, so a tap on empty space only closes the keyboard.
     */
    @Override
    @OnClick({R.id.layout_evaluate_show_detail, R.id.txt_evaluate_submit, R.id.txt_topbar_back, R.id.txt_evaluate_history_order})
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.layout_evaluate_show_detail:
                // Toggles the detail panel and swaps the caption between two strings, so the
                // caption follows the panel state on each tap.
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                    showdetailTextView.setText(getString(R.string.check_detail));
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    showdetailTextView.setText(getString(R.string.distance_detail));
                }
                break;
            case R.id.txt_evaluate_submit:
                api_EvaluateOrder();
                break;
            case R.id.txt_topbar_back:
                // Pops back first and then asks HomeActivity to reset its view; the cast fails if
                // the host is any other activity.
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                (((HomeActivity) getActivity())).resetOriginalView();
                break;
            case R.id.txt_evaluate_history_order:
                mFragmentChangeListener.changeFragment(FragmentType.MyTravel, null);
                break;


        }
    }

    /**
     * Sends the rating as a decimal string next to the order number. The map passes through
     * Tools.createRequestJsonObject to judgeOrder, and the call is queued, so the reply arrives
     * later in the callback.
     */
    public void api_EvaluateOrder() {
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("orderNumber", orderNumber);
        requesMap.put("rating", "" + mRating);
        APIManager.getInstance().judgeOrder(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseJudgeOrder>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseJudgeOrder> response, Retrofit retrofit) {
                // MyHttpCallBack's own onResponse runs first, before the isAdded check, so it runs
                // even when this fragment has gone.
                super.onResponse(response, retrofit);
                // After detach, getActivity returns null, so the toasts and the HomeActivity cast
                // below must not run.
                if (!isAdded()) {// the page was closed before the reply
                    return;
                }
                // Work happens only on an HTTP success whose body reports isEnableRun; otherwise
                // nothing here reacts.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    // Any status other than STATUS_ERROR counts as accepted: the user sees a
                    // toast, HomeActivity resets its view and the fragment is popped. On
                    // STATUS_ERROR the user stays here and can submit again.
                    if (!response.body().getData().getStatus().equals(Constants.STATUS_ERROR)) {// 评价成功
                        Toast.makeText(getActivity(), getString(R.string.evaluate_success), Toast.LENGTH_LONG).show();
                        ((HomeActivity) getActivity()).resetOriginalView();
                        mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                    } else {// 评价失败
                        Toast.makeText(getActivity(), getString(R.string.evaluate_failure), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the record that fills the detail views; it is called once per view creation, from
     * the delayed runnable in initView.
     */
    public void api_QueryOrderDetail() {
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("orderNumber", orderNumber);
        APIManager.getInstance().queryOrderDetail(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseQueryOrderDetail>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseQueryOrderDetail> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (!isAdded()) {// the page was closed before the reply
                    return;
                }
                // The record is stored in orderDetail before initDetail runs, because initDetail
                // reads the price from that field rather than from its argument.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    orderDetail = response.body().getData();
                    initDetail(orderDetail);
                    // The spoken prompt plays only when Constants.enableSpeak is set, through the
                    // speech synthesizer that HomeActivity exposes.
                    if (Constants.enableSpeak) {
                        (((HomeActivity) getActivity())).getSpeechSynthesizer().speak(getString(R.string.speak_evaluate));
                    }

                }
            }
        });
    }

    @Override
    public void onRatingChange(int RatingCount) {
        mRating = RatingCount;
    }
}

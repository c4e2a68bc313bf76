/*
 * Shows the details of one past trip, namely driver, vehicle, price, payment type, ratings and any
 * complaint or lost-item record, with actions to call the driver or the service line and to open
 * complaint or lost-and-found pages. onCreate takes the order and its list position from the
 * arguments; onCreateView inflates and binds the layout, then starts initData after a delay.
 * initData sends two requests keyed by the order number: the detail reply replaces mDriverData and
 * fills the views through initView, and the record reply shows or hides the complaint and lost
 * sections. onClick handles every bound click and reads mDriverData, which holds the argument data
 * until the detail reply arrives.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.DriverData;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryOrderDetail;
import com.garlerex.traffic.mobile.passenger.bean.ResponseRecord;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.garlerex.traffic.mobile.passenger.widget.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 行程详细
 */
@SuppressWarnings("CanBeFinal")
public class TravelDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields stay package-private so the view binder can assign them, and they are null
     * before binding and again after unbind.
     */
    @Bind(R.id.txt_traveldetail_drivername) TextView driverNameTextView;
    @Bind(R.id.txt_traveldetail_driver_company) TextView driverCompanyTextView;
    @Bind(R.id.txt_traveldetail_driver_plate) TextView driverPlateTextView;
    @Bind(R.id.txt_traveldetail_driver_model) TextView driverModelTextView;
    @Bind(R.id.txt_traveldetail_driver_order_count) TextView orderCountTextView;
    @Bind(R.id.txt_traveldetail_price) TextView priceTextView;
    @Bind(R.id.layout_traveldetail_price) LinearLayout priceLayout;
    @Bind(R.id.layout_traveldetail_complain) LinearLayout complainLayout;
    @Bind(R.id.txt_traveldetail_complain) TextView complainTextView;
    @Bind(R.id.layout_traveldetail_lost) LinearLayout lostLayout;
    @Bind(R.id.txt_traveldetail_lost) TextView lostTextView;
    @Bind(R.id.ratingbar_traveldetail_order_rating) RatingBar orderRatingBar;
    @Bind(R.id.ratingbar_traveldetail_driverrating) RatingBar driverRatingBar;
    @Bind(R.id.img_traveldetail_driveravatar) CircleImageView driverImageView;
    @Bind(R.id.txt_traveldetail_paytype_title) TextView payTypeTitleTextView;
    @Bind(R.id.txt_traveldetail_call_driver_phone) TextView callDriverPhone;
    /**
     * Starts as the "order" argument and is overwritten by a successful order-detail reply, so
     * later reads see the fuller server data.
     */
    private DriverData mDriverData;
    /**
     * Only 0 keeps the call-driver button visible; any other value hides it in initData.
     */
    private int position;
    
    /**
     * Callers must put a DriverData under "order" and an int under "position" in the bundle, since
     * onCreate reads both without checks.
     */
    public static TravelDetailFragment newInstance(Bundle bundle) {
        TravelDetailFragment fragment = new TravelDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle fails on getArguments() here, and a value of another type
        // under "order" fails the cast.
        mDriverData = (DriverData) getArguments().get("order");
        // The cast unboxes an Integer, so a missing "position" key throws a NullPointerException
        // at this point.
        position = (int) getArguments().get("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_travel_detail, container, false);
        // Binding must come before initTopBar and initData, which rely on the bound fields being
        // set.
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.travel_detail));
        // The root view's id is not among the onClick cases, so a tap on empty space falls to the
        // default case and only closes the keyboard.
        rootView.setOnClickListener(this);
        // The Handler is created on the main thread, so after the 500 ms delay initData runs there
        // as well and may touch views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {// not when the page was closed within the delay
                    initData();
                }
            }
        }, 500);
        return rootView;
    }

    private void initData() {
        Map<String, String> requesMap = new HashMap<>();
        // The same map serves both requests, so each call is keyed by the order number from the
        // argument data.
        requesMap.put("orderNumber", mDriverData.getOrderNumber());
        APIManager.getInstance().queryOrderDetail(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseQueryOrderDetail>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseQueryOrderDetail> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (!isAdded()) {// the page was closed before the reply
                    return;
                }
                // Only a successful response whose body reports isEnableRun replaces mDriverData;
                // otherwise the views keep their layout defaults.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    mDriverData = response.body().getData();
                    initView();
                }
            }
        });
        APIManager.getInstance().getRecord(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseRecord>(getActivity(), false) {
            @Override
            public void onResponse(Response<ResponseRecord> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                // Each section is handled on its own; for example, an empty complaint with a
                // non-empty lost record hides the complaint area and shows the lost area.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    if (!TextUtils.isEmpty(response.body().getData().getComplain())) {
                        complainLayout.setVisibility(View.VISIBLE);
                        complainTextView.setText(response.body().getData().getComplain());
                    } else {
                        complainLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(response.body().getData().getRecordlost())) {
                        lostLayout.setVisibility(View.VISIBLE);
                        lostTextView.setText(response.body().getData().getRecordlost());
                    } else {
                        lostLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // This runs right after both requests are queued and does not wait for either reply.
        if (position != 0) {
           callDriverPhone.setVisibility(View.GONE);
        } else {
           callDriverPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The complaint and lost-and-found top-bar buttons become visible only here, so those two
     * actions appear only after a successful detail reply.
     */
    private void initView() {
        initSpecialButton(specialButton, getString(R.string.complain));
        initSpecialButton(specialButton2, getString(R.string.lost_and_found));
        driverNameTextView.setText(mDriverData.getDriverName());
        driverCompanyTextView.setText(mDriverData.getCorpDescName());
        driverPlateTextView.setText(mDriverData.getPlateNumber());
        driverModelTextView.setText(mDriverData.getVehicleModel());
        orderCountTextView.setText(String.format(getString(R.string.order_number), mDriverData.getDriverOrderAmount()));
        // Comparing from the constant side keeps a null pay type out of trouble; it simply falls
        // into the online branch and shows the formatted order price.
        if (Constants.PAY_OFFLINE.equals(mDriverData.getPayType())) {
            payTypeTitleTextView.setText(getString(R.string.pay_offline));
            priceTextView.setText(getString(R.string.has_pay));
        } else {
            payTypeTitleTextView.setText(getString(R.string.pay_online));
            priceTextView.setText(String.format(getString(R.string.order_price), mDriverData.getOrderPrice()));
        }
        if (!TextUtils.isEmpty(mDriverData.getDriverRating())) {
           // The rating text is parsed and rounded to whole stars, e.g. "4.5" gives 5 and "3.4"
           // gives 3; text that is not a number makes Float.valueOf throw.
           driverRatingBar.setStar(Math.round(Float.valueOf(mDriverData.getDriverRating())));
        }
        if (!TextUtils.isEmpty(mDriverData.getCustOrderRating())) {
            orderRatingBar.setStar(Math.round(Float.valueOf(mDriverData.getCustOrderRating())));
        }
        // The image address is built from the server host name resource, a fixed port and the
        // driver's picture path.
        ImageLoader.getInstance().displayImage("http://" +
                MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/" + mDriverData.getDriverPic(), driverImageView);
    }

    /**
     * Makes the given top-bar button visible, sets its label and colours it green.
     */
    public void initSpecialButton( TextView specialButton, String text) {
        specialButton.setVisibility(View.VISIBLE);
        specialButton.setText(text);
        specialButton.setTextColor(getResources().getColor(R.color.text_color_green));
    }

    /**
     * These five ids match the click listeners the view binder attaches, so each of them arrives
     * here.
     */
    @OnClick({R.id.txt_traveldetail_call_driver_phone, R.id.txt_topbar_back, R.id.txt_topbar_special, R.id.txt_topbar_special2, R.id.layout_traveldetail_call})
    @Override
    public void onClick(View v) {
        // The keyboard is closed first on every click, whichever case follows.
        closeKeyboard(getActivity());
        switch (v.getId()) {
            // The service-line number is used both in the dialog message and for dialing, so the
            // user sees the number they confirm.
            case R.id.layout_traveldetail_call:
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getActivity().getString(R.string.call_phone_title))
                        .setContentText(String.format(getActivity().getString(R.string.call_phone_message), getActivity().getString(R.string.call_phone_notice)))
                        .setCancelText(getString(R.string.dialog_cancel))
                        .setConfirmText(getString(R.string.dialog_ok))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Tools.callPhone(getActivity(), getActivity().getString(R.string.service_phone));
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                break;
            // Uses mDriverData's mobile number, which comes from the argument data until a detail
            // reply has replaced it.
            case R.id.txt_traveldetail_call_driver_phone:
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getActivity().getString(R.string.call_phone_title))
                        .setContentText(String.format(getActivity().getString(R.string.call_phone_message), mDriverData.getDriverMobile()))
                        .setCancelText(getString(R.string.dialog_cancel))
                        .setConfirmText(getString(R.string.dialog_ok))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Tools.callPhone(getActivity(), mDriverData.getDriverMobile());
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                break;
            // Back passes no bundle; the fragment change listener handles popping this page.
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            // The complaint page receives the order number under the "order_number" key.
            case R.id.txt_topbar_special:
                Bundle complainBundle = new Bundle();
                complainBundle.putString("order_number", mDriverData.getOrderNumber());
                mFragmentChangeListener.changeFragment(FragmentType.Complain, complainBundle);
                break;
            // The lost-and-found page gets the same "order_number" key as the complaint page.
            case R.id.txt_topbar_special2:
                Bundle lostBundle = new Bundle();
                lostBundle.putString("order_number", mDriverData.getOrderNumber());
                mFragmentChangeListener.changeFragment(FragmentType.LostAndFound, lostBundle);
                break;
            // Reached by the root view's click listener, where only the earlier keyboard close
            // takes effect.
            default:
                break;
        }
    }
}

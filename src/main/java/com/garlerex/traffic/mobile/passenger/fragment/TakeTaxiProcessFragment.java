/*
 * Shows the assigned driver while the passenger waits or rides. onCreate reads the is_waiting flag
 * and a JSON driver record from the arguments. initView fills the name, company, plate, car, order
 * count, rating and avatar from that record and picks a status message, and onClick offers a
 * confirm-to-call dialog or closes the page. The lifecycle methods keep the global
 * Constants.TakeTaxiProcessIsShow flag in step with the page being on screen, and onCreate reads
 * the arguments without a null check, so the fragment must be built through newInstance with a
 * bundle.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.DriverData;
import com.garlerex.traffic.mobile.passenger.bean.PushDriverConfirm;
import com.garlerex.traffic.mobile.passenger.bean.PushPassengerOnCar;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.garlerex.traffic.mobile.passenger.widget.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 排队候车 确认上车
 */
public class TakeTaxiProcessFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.img_taketaxiprocess_driveravatar)
    CircleImageView driverImageView;
    @Bind(R.id.txt_taketaxiprocess_message)
    TextView messageText;
    @Bind(R.id.txt_taketaxiprocess_name)
    TextView nameText;
    @Bind(R.id.txt_taketaxiprocess_company)
    TextView companyText;
    @Bind(R.id.txt_taketaxiprocess_plate_number)
    TextView plateNumberText;
    @Bind(R.id.txt_taketaxiprocess_car_type)
    TextView carTypeText;
    @Bind(R.id.txt_taketaxiprocess_order_count)
    TextView orderCountText;
    @Bind(R.id.ratingbar_taketaxiprocess_rating)
    RatingBar driverRating;
    @Bind(R.id.layout_taketaxiprocess_call_driver)
    RelativeLayout callDriverButton;

    private PushDriverConfirm driverConfirm;
    private PushPassengerOnCar passengerOnCar;
    /**
     * Defaults to true, like the argument default in onCreate, so a missing is_waiting entry means
     * the waiting layout.
     */
    private boolean isWaitting = true;
    private String data;
    private DriverData mDriverData;

    public static TakeTaxiProcessFragment newInstance(Bundle bundle) {
        TakeTaxiProcessFragment fragment = new TakeTaxiProcessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWaitting = getArguments().getBoolean("is_waiting", true);
        data = getArguments().getString("data", "");
        // When parsing yields no record, mDriverData stays null. initView then leaves every view
        // at its layout default, and onResume does not raise the shown flag.
        mDriverData = new Gson().fromJson(data, DriverData.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_take_taxi_process, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        if (mDriverData != null) {
            //是否是排队候车
            if (isWaitting) {
                // Only the waiting case shows the call-driver button; during the ride it is
                // hidden, so the call dialog can be reached only while waiting.
                messageText.setText(getString(R.string.message_waiting));
                callDriverButton.setVisibility(View.VISIBLE);
            } else {
                // Either literal match chooses the arrived message: a type of "300048" or an order
                // status of "400". Any other combination, including null values, falls through to
                // the progress message.
                if ("300048".equals(mDriverData.getType()) || "400".equals(mDriverData.getOrderStatus())) {
                    messageText.setText(getString(R.string.speak_driver_arrive_destination));
                } else {
                    messageText.setText(getString(R.string.message_progress));
                }
                callDriverButton.setVisibility(View.GONE);
            }
            // Prefixing "" turns a null getter result into the text "null" rather than throwing.
            nameText.setText("" + mDriverData.getDriverDispName());
            companyText.setText("" + mDriverData.getCorpDescName());
            plateNumberText.setText("" + mDriverData.getPlateNumber());
            // The two parts are joined with no separator, e.g. colour "White" and model "Sedan"
            // show as "WhiteSedan".
            carTypeText.setText(mDriverData.getVehicleColor() + mDriverData.getVehicleModel());
            // The per-order amount wins unless it is empty; e.g. orderAmount "" with
            // driverOrderAmount "12" gives "12单", while orderAmount "5" gives "5单".
            orderCountText.setText((TextUtils.isEmpty(mDriverData.getOrderAmount()) ? mDriverData.getDriverOrderAmount() : mDriverData.getOrderAmount()) + "单");
            // An empty or null rating leaves the stars as they are; a non-numeric string makes
            // Float.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(mDriverData.getDriverRating()))
                driverRating.setStar(Float.valueOf(mDriverData.getDriverRating()));
            isShow = true;
            handler = new Handler();
            // This global flag is true while the page is shown; onPause clears it and onResume sets
            // it again.
            Constants.TakeTaxiProcessIsShow = true;
            ImageLoader.getInstance().displayImage("http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/" + mDriverData.getDriverPic(), driverImageView);
        }

    }

    /**
     * Assigned only in initView and read only in onPause.
     */
    private Handler handler;
    private boolean isShow = false;
    private Runnable r;

    @OnClick({R.id.layout_taketaxiprocess_call_driver, R.id.img_taketaxiprocess_close})
    public void onClick(View view) {
        closeKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.layout_taketaxiprocess_call_driver: // 联系司机

                // The dialog text and the confirm action both take the driver's mobile from
                // mDriverData; cancel only dismisses, while confirm dials through Tools.callPhone
                // and then dismisses.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.call_phone_title))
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
                        })
                        .show();
                break;

            case R.id.img_taketaxiprocess_close://关闭页面
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unlike onPause, which clears the flag unconditionally, this restores it only when a
        // driver record was parsed.
        if (mDriverData != null) {
            Constants.TakeTaxiProcessIsShow = true;
        }
    }

    @Override
    public void onPause() {
        Constants.TakeTaxiProcessIsShow = false;
        // handler is only created when driver data was present
        if (handler != null) {
            handler.removeCallbacks(r);
        }
        super.onPause();
    }
}

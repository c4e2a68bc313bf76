/*
 * Cancel-trip screen where the passenger picks one of four preset reasons or types another, then
 * submits. onCreateView binds the views, builds the top bar and turns its special button into a
 * link to the rules page. Reason clicks go through changeViewBackground, which highlights the
 * chosen view and records its text in cancelReason. Submit sends the order number from
 * HomeActivity, action type "1" and the reason to cancelOrder. On success, or on error code
 * 011000, closeCancelDialog reports back and requests two pops.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCancelOrder;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 取消行程
 */
public class CancelTravelFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Starts as reason 1 in initView and then follows the last selected preset; it is sent only
     * when the other-reason field is empty.
     */
    private String cancelReason;


    public static CancelTravelFragment newInstance() {
        CancelTravelFragment fragment = new CancelTravelFragment();
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so nothing
     * required may be passed in here.
     */
    public CancelTravelFragment() {

    }

    @Bind(R.id.txt_canceltravel_reason_1)
    TextView resaon1TextView;

    @Bind(R.id.txt_canceltravel_reason_2)
    TextView resaon2TextView;

    @Bind(R.id.txt_canceltravel_reason_3)
    TextView resaon3TextView;

    @Bind(R.id.txt_canceltravel_reason_4)
    TextView resaon4TextView;

    @Bind(R.id.edit_canceltravel_reason_other)
    EditText otherResaonEditView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cancel_travel, container, false);
        ButterKnife.bind(this, rootView);

        // initTopBar must run before initView, because initView reads the specialButton field that
        // initTopBar fills.
        initTopBar(rootView, getString(R.string.cancel_travel));

        // Taps on the empty page area reach onClick, where the default branch does nothing but
        // closeKeyboard has already hidden the keyboard.
        rootView.setOnClickListener(this);

        initView();

        return rootView;
    }

    private void initView() {
        initSpecialButton(specialButton);

        // The default reason is recorded although no reason view is highlighted yet, so submitting
        // without a choice sends reason 1.
        cancelReason = getString(R.string.cancel_travel_raseion1);
    }

    private void initSpecialButton(TextView specialButton) {
        specialButton.setText(getString(R.string.miss_rules));
        specialButton.setTextColor(getResources().getColor(R.color.text_color_green));
        specialButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置选中原因的字体和背景色，并记录取消原因
     *
     * @param textView
     */
    public void changeViewBackground(TextView textView) {
        // All four reason views are reset to the gray style first, so at most one is highlighted
        // after each call.
        int textColor = getResources().getColor(R.color.default_text_color);
        resaon1TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon2TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon3TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon4TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon1TextView.setTextColor(textColor);
        resaon2TextView.setTextColor(textColor);
        resaon3TextView.setTextColor(textColor);
        resaon4TextView.setTextColor(textColor);

        if (null != textView) {
            textView.setBackgroundResource(R.drawable.background_white_green);
            textView.setTextColor(getResources().getColor(R.color.text_color_green));
        }

        // An id outside the four reason views keeps the previous cancelReason.
        switch (textView.getId()) {
            case R.id.txt_canceltravel_reason_1:
                cancelReason = getString(R.string.cancel_travel_raseion1);
                break;
            case R.id.txt_canceltravel_reason_2:
                cancelReason = getString(R.string.cancel_travel_raseion2);
                break;
            case R.id.txt_canceltravel_reason_3:
                cancelReason = getString(R.string.cancel_travel_raseion3);
                break;
            case R.id.txt_canceltravel_reason_4:
                cancelReason = getString(R.string.cancel_travel_raseion4);
                break;

            default:
                break;
        }

    }

    @OnClick({R.id.txt_topbar_back, R.id.txt_topbar_special, R.id.txt_canceltravel_reason_1, R.id.txt_canceltravel_reason_2, R.id.txt_canceltravel_reason_3, R.id.txt_canceltravel_reason_4, R.id.txt_canceltravel_submit})
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                Constants.currentFragmentType = FragmentType.TakeTaxiProcess;
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.txt_canceltravel_reason_1:
                changeViewBackground((TextView) v);
                break;
            case R.id.txt_canceltravel_reason_2:
                changeViewBackground((TextView) v);
                break;
            case R.id.txt_canceltravel_reason_3:
                changeViewBackground((TextView) v);
                break;
            case R.id.txt_canceltravel_reason_4:
                changeViewBackground((TextView) v);
                break;
            case R.id.txt_canceltravel_submit:
                cancelOrderAPI();
                break;
            case R.id.txt_topbar_special:
                // The receiving fragment must read these keys with the same spelling; quesion_type
                // carries the special button's view id.
                Bundle bundle = new Bundle();
                bundle.putInt("quesion_type", v.getId());
                bundle.putString("quesion_name", getString(R.string.miss_rules));
                mFragmentChangeListener.changeFragment(FragmentType.Answer, bundle);
                break;
            default:
                break;
        }
    }

    public void cancelOrderAPI() {

        Map<String, String> requesMap = new HashMap<>();
        // The host must be HomeActivity; the cast throws otherwise.
        requesMap.put("orderNumber", ((HomeActivity) getActivity()).getmOrderNumber());
        requesMap.put("actionType", "1");
        // Typed text wins over the preset. With reason 3 selected and the field empty, reason 3's
        // string is sent. Any typed text, even only spaces, is sent instead.
        requesMap.put("actionComment", TextUtils.isEmpty(otherResaonEditView.getText() + "") ? cancelReason : otherResaonEditView.getText() + "");
        APIManager.getInstance()
                .cancelOrder(Tools.createRequestJsonObject(requesMap))
                .enqueue(new MyHttpCallBack<ResponseCancelOrder>(getActivity(), getActivity().getString(R.string.canceling_order)) {
                    @Override
                    public void onResponse(Response<ResponseCancelOrder> response, Retrofit retrofit) {
                        super.onResponse(response, retrofit);
                        // A failed HTTP response, or a body whose isEnableRun is false, leaves the
                        // page open with no message here.
                        if (response.isSuccess()) {
                            if (response.body().isEnableRun()) {

                                // An error status is split by the first error code: 011000 still
                                // closes the page, while any other code or an empty error list
                                // shows the failure toast. Any non-error status closes the page.
                                if (response.body().getData().getStatus().equals(Constants.STATUS_ERROR)) {
                                    // 错误码 011000 时同样关闭取消页面
                                    if (null != response.body().getErrors() && !response.body().getErrors().isEmpty() && null != response.body().getErrors().get(0) && response.body().getErrors().get(0).getCode().equals("011000")) {
                                        closeCancelDialog();
                                    } else {
                                        Toast.makeText(getActivity(), R.string.cancel_order_error, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    closeCancelDialog();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * mFragmentBackListener must have been set through setmFragmentBackListener before this runs.
     * The back listener is told CancelTravel finished, then two PopBack requests go to the change
     * listener, so navigation goes back two steps.
     */
    public void closeCancelDialog() {
        mFragmentBackListener.onFragmentBack(FragmentType.CancelTravel, null);
        mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
        mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
    }
}

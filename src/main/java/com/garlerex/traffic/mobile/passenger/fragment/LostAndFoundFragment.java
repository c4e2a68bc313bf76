/*
 * Collects a lost-item report for an order. The user picks where the item was left on another
 * screen, enters a phone number and a description, and submits them to the server. The pick comes
 * back through the static mLostPlaceListener, set in onCreate, which stores the seat id and shows
 * the place name. onClick routes the three taps by view id, and api_RecordLost checks the phone
 * field, builds the request map and pops the screen once the server reports success.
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
import com.garlerex.traffic.mobile.passenger.bean.ResponseRecordLost;
import com.garlerex.traffic.mobile.passenger.common.utils.Validator;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class LostAndFoundFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.txt_lostandfound_lostplace)
    TextView lostPlaceTextView;
    @Bind(R.id.edit_lostandfound_mobile)
    EditText mobileNumberEditText;
    @Bind(R.id.edit_lostandfound_describe)
    EditText describeEditText;
    private String mSeatId;
    private String orderNumber;

    /**
     * Static so the place-picking screen can reach it without a reference to this fragment; each
     * onCreate replaces it, so it points at the newest instance.
     */
    public static LostPlaceListener mLostPlaceListener;


    public static LostAndFoundFragment newInstance(Bundle bundle) {
        LostAndFoundFragment fragment = new LostAndFoundFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order number comes from the bundle given to newInstance and is sent unchanged with
        // the report.
        orderNumber = getArguments().getString("order_number");

        mLostPlaceListener = new LostPlaceListener() {
            @Override
            public void onLostPlaceSelect(String lostPlace, String seatId) {
                // mSeatId stays null until a place is picked, and the request carries whatever
                // value it holds at submit time.
                mSeatId = seatId;
                lostPlaceTextView.setText(lostPlace);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lost_and_found, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.lost_and_found));
        // Consume clicks so they don't reach the view below
        rootView.setOnClickListener(this);
        return rootView;
    }

    @OnClick({R.id.layout_lostandfound_lostplace, R.id.txt_topbar_back, R.id.txt_lostandfound_submit})
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.layout_lostandfound_lostplace:
                mFragmentChangeListener.changeFragment(FragmentType.LostPlace, null);
                break;
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.txt_lostandfound_submit:
                api_RecordLost();
                break;
        }
    }

    /**
     * API -> Record lost form
     */
    public void api_RecordLost() {

        // Checks run in order and stop at the first failure: an empty phone field, then a number
        // that Validator.isMobile rejects after trimming. Only when both pass is a request sent.
        if (TextUtils.isEmpty(mobileNumberEditText.getText())) {
            Toast.makeText(getActivity(), R.string.lost_mobilenimber_can_not_be_null, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mobileNumberEditText.getText())) {
            Toast.makeText(getActivity(), getString(R.string.mobile_cannot_null), Toast.LENGTH_LONG).show();
        } else if (!Validator.isMobile(mobileNumberEditText.getText().toString().trim())) {
            Toast.makeText(getActivity(), getString(R.string.mobile_validate_error), Toast.LENGTH_LONG).show();
        } else {
            Map requesMap = new HashMap();
            requesMap.put("orderNumber", orderNumber);
            requesMap.put("seatId", mSeatId);
            // Concatenating with an empty string turns each Editable into its text; the phone goes
            // out as typed, not trimmed.
            requesMap.put("phone", mobileNumberEditText.getText() + "");
            requesMap.put("describe", describeEditText.getText() + "");

            APIManager.getInstance().recordLost(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseRecordLost>(getActivity()) {
                @Override
                public void onResponse(Response<ResponseRecordLost> response, Retrofit retrofit) {
                    super.onResponse(response, retrofit);
                    // A failed HTTP response or a false isEnableRun shows nothing here beyond what
                    // MyHttpCallBack does. A STATUS_ERROR status shows the error toast and keeps
                    // the form open; any other status confirms and pops back.
                    if (response.isSuccess() && response.body().isEnableRun()) {
                        if (response.body().getData().getStatus().equals(Constants.STATUS_ERROR)) {
                            Toast.makeText(LostAndFoundFragment.this.getActivity(), R.string.submit_error, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LostAndFoundFragment.this.getActivity(), R.string.submit_success, Toast.LENGTH_LONG).show();
                            mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                        }
                    }
                }
            });
        }
    }


    /**
     * On click of lost places
     */
    public interface LostPlaceListener {

        /**
         * Called with the display name and seat id of the chosen place.
         */
        void onLostPlaceSelect(String lostPlace, String seatId);
    }
}

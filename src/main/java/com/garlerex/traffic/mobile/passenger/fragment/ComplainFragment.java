/*
 * Lets a passenger file a complaint against an order. The order number comes from the fragment's
 * arguments, and the user picks one of six preset reasons and may also type free text. Submit
 * sends the order number, reason code and text to the complaint API. changeViewBackground is the
 * single place that repaints the reason buttons and sets the reason code, and typing in the text
 * field calls it with null to clear the highlight. ButterKnife.bind must run in onCreateView
 * before initView, because initView uses the bound EditText.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.garlerex.traffic.mobile.passenger.bean.ResponseComplain;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class ComplainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once in onCreate from the "order_number" argument and sent as orderNumber on submit.
     */
    private String mOrderNumber;
    @Bind(R.id.txt_complain_reason_1)
    TextView resaon1TextView;
    @Bind(R.id.txt_complain_reason_2)
    TextView resaon2TextView;
    @Bind(R.id.txt_complain_reason_3)
    TextView resaon3TextView;
    @Bind(R.id.txt_complain_reason_4)
    TextView resaon4TextView;
    @Bind(R.id.txt_complain_reason_5)
    TextView resaon5TextView;
    @Bind(R.id.txt_complain_reason_6)
    TextView resaon6TextView;
    @Bind(R.id.edit_complain_reason_other)
    EditText otherResaonEditView;

    /**
     * True only while one preset reason is highlighted; lets the text watcher skip repainting once
     * the highlight is already cleared.
     */
    private boolean isSelectDefault = false;
    /**
     * Reason code sent on submit. Clearing the highlight does not reset it, so submitting after
     * typing still sends the last tapped reason's code, or "1" if none was tapped.
     */
    private String complainId = "1";

    /**
     * The bundle must carry "order_number", since onCreate reads it from the arguments.
     */
    public static ComplainFragment newInstance(Bundle bundle) {
        ComplainFragment fragment = new ComplainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderNumber = getArguments().getString("order_number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_complain, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.complain));
        // A tap on the background also runs onClick, which first closes the keyboard.
        rootView.setOnClickListener(this);
        initView();

        return rootView;
    }

    public void initView() {
        otherResaonEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a preset is highlighted, the first keystroke in the other field repaints
                // all reasons gray.
                if (isSelectDefault) {
                    changeViewBackground(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void changeViewBackground(TextView txtView) {
        // Every reason is painted gray first, so tapping reason 2 after reason 1 leaves only
        // reason 2 green.
        int deafaultColor = getResources().getColor(R.color.default_text_color);
        resaon1TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon2TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon3TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon4TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon5TextView.setBackgroundResource(R.drawable.background_white_gray);
        resaon6TextView.setBackgroundResource(R.drawable.background_white_gray);

        resaon1TextView.setTextColor(deafaultColor);
        resaon2TextView.setTextColor(deafaultColor);
        resaon3TextView.setTextColor(deafaultColor);
        resaon4TextView.setTextColor(deafaultColor);
        resaon5TextView.setTextColor(deafaultColor);
        resaon6TextView.setTextColor(deafaultColor);


        // Reset here so that a null argument ends with nothing selected.
        isSelectDefault = false;
        if (txtView != null) {
            txtView.setBackgroundResource(R.drawable.background_white_green);
            txtView.setTextColor(getResources().getColor(R.color.text_color_green));

            isSelectDefault = true;
        }

        // Maps the tapped view to the code the server expects, for example the fourth reason sets
        // "5" and the sixth sets "7".
        if (txtView != null) {
            switch (txtView.getId()) {
                case R.id.txt_complain_reason_1:
                    complainId = "1";
                    break;
                case R.id.txt_complain_reason_2:
                    complainId = "2";
                    break;
                case R.id.txt_complain_reason_3:
                    complainId = "3";
                    break;
                case R.id.txt_complain_reason_4:
                    complainId = "5";
                    break;
                case R.id.txt_complain_reason_5:
                    complainId = "6";
                    break;
                case R.id.txt_complain_reason_6:
                    complainId = "7";
                    break;
            }
        }
    }

    @OnClick({R.id.txt_topbar_back, R.id.txt_complain_reason_1, R.id.txt_complain_reason_2, R.id.txt_complain_reason_3, R.id.txt_complain_reason_4, R.id.txt_complain_reason_5, R.id.txt_complain_reason_6, R.id.txt_complain_submit})
    @Override
    public void onClick(View v) {
        // Runs for every click, including reason taps, before the click is dispatched.
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                // Pops this screen without sending anything.
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.txt_complain_reason_1:
            case R.id.txt_complain_reason_2:
            case R.id.txt_complain_reason_3:
            case R.id.txt_complain_reason_4:
            case R.id.txt_complain_reason_5:
            case R.id.txt_complain_reason_6:
                changeViewBackground((TextView) v);
                break;
            case R.id.txt_complain_submit:
                api_Complain();

                break;
        }
    }

    public void api_Complain() {
        Map<String, Object> requesMap = new HashMap<String, Object>();
        requesMap.put("orderNumber", mOrderNumber);
        requesMap.put("complainId", complainId);
        // Appending "" turns the Editable into a String; an empty field sends an empty describe.
        requesMap.put("describe", otherResaonEditView.getText() + "");
        // Tools turns the map into the request body and the call is queued asynchronously, so the
        // reply arrives later in the callback below.
        APIManager.getInstance().complain(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseComplain>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseComplain> response, Retrofit retrofit) {
                // The base callback's handling runs before the checks below.
                super.onResponse(response, retrofit);
                if (!isAdded()) {// the page was closed before the reply
                    return;
                }
                // Both HTTP success and the body's isEnableRun flag must hold; otherwise nothing
                // is shown or changed here.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    // An error status keeps the screen open with a toast, so the user can change
                    // the input and submit again.
                    if (response.body().getData().getStatus().equals(Constants.STATUS_ERROR))
                        Toast.makeText(getActivity(), R.string.complain_error, Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(getActivity(), R.string.complan_success, Toast.LENGTH_LONG).show();
                        // The screen is popped only after a complaint has been accepted.
                        mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                    }
                }

            }
        });
    }
}

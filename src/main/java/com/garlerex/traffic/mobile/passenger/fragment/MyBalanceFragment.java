/*
 * Shows the user's balance and lets them cash it out in full. The starting balance arrives in the
 * arguments under "balance". showBalance is the one place that updates the label, the cash-out
 * button and the stored mBalance together. A cash-out posts mBalance as the amount; on a reported
 * success it queries the balance again, so the screen ends with the server's new figure.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryUserBalance;
import com.garlerex.traffic.mobile.passenger.bean.ResponseToPayTaxi;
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
 * 我的余额：显示余额，余额提现
 */
public class MyBalanceFragment extends BaseFragment implements View.OnClickListener {

    private TextView balanceTextView;
    private Button cashOutButton;
    /**
     * Last balance shown, and the amount sent on cash-out, so it must stay in step with the label
     * by going through showBalance.
     */
    private String mBalance;

    public static MyBalanceFragment newInstance(Bundle bundle) {
        MyBalanceFragment fragment = new MyBalanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value may be absent; showBalance then shows zero and disables cash-out.
        mBalance = getArguments().getString("balance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_balance, container, false);
        initTopBar(rootView, getString(R.string.mybalance_title));
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        balanceTextView = (TextView) rootView.findViewById(R.id.txt_mybalance_balance);
        cashOutButton = (Button) rootView.findViewById(R.id.btn_mybalance_cash_out);
        cashOutButton.setOnClickListener(this);
        // Runs only after both views are found, since showBalance writes to them.
        showBalance(mBalance);
        return rootView;
    }

    /**
     * 显示余额；余额为空或为 0 时不能提现
     */
    private void showBalance(String balance) {
        mBalance = balance;
        balanceTextView.setText(TextUtils.isEmpty(balance) ? "0.00" : balance);
        // For example "12.50" shows as is with the button enabled, "0" shows "0" and disables it,
        // and null or "" shows "0.00" and disables it, so the button only sends a positive amount.
        cashOutButton.setEnabled(!TextUtils.isEmpty(balance) && Double.valueOf(balance) > 0);
    }

    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.btn_mybalance_cash_out://提现
                api_RealizationBalance();
                break;
            default:
                break;
        }
    }

    /**
     * 余额提现，金额为当前余额
     */
    public void api_RealizationBalance() {
        Map<String, String> requesMap = new HashMap<>();
        // From the button mBalance is non-empty and positive; a null value would be left out of
        // the request by createRequestJsonObject.
        requesMap.put("amount", mBalance);
        APIManager.getInstance().realizationBalance(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseToPayTaxi>(getActivity(), getString(R.string.mybalance_cashing_out)) {
            @Override
            public void onResponse(Response<ResponseToPayTaxi> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                // A failed HTTP call or a body that is not enable-run shows nothing here; only the
                // returned status decides between the success and failure toasts.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    if (response.body().getData() != null && Constants.STATUS_SUCCESS.equals(response.body().getData().getStatus())) {
                        Toast.makeText(getActivity(), R.string.mybalance_cash_out_success, Toast.LENGTH_LONG).show();
                        // 提现后重新查询余额
                        api_QueryUserBalance();
                    } else {
                        Toast.makeText(getActivity(), R.string.mybalance_cash_out_failure, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * 查询用户余额
     */
    public void api_QueryUserBalance() {
        Map<String, String> requesMap = new HashMap<>();
        APIManager.getInstance().queryUserBalance(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseQueryUserBalance>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseQueryUserBalance> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                // Only a usable body with data replaces the shown balance; otherwise the previous
                // value and button state stay.
                if (response.isSuccess() && response.body().isEnableRun() && response.body().getData() != null) {
                    showBalance(response.body().getData().getBalance());
                }
            }
        });
    }
}

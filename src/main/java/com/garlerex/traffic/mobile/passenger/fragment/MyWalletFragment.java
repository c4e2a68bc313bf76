/*
 * Shows the passenger's coupon, balance and points as fetched from the server, and turns taps into
 * screen changes. onCreateView binds the views through ButterKnife and schedules initView half a
 * second later. initView sends the wallet query, and its reply fills the three text views and
 * keeps the wallet data for onClick. onClick closes the keyboard and passes a target and a Bundle
 * to the inherited mFragmentChangeListener.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.MyWallet;
import com.garlerex.traffic.mobile.passenger.bean.ResponseMyWallet;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class MyWalletFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Package-visible so MyWalletFragment$$ViewBinder can assign it during ButterKnife.bind; it is
     * null again after unbind.
     */
    @Bind(R.id.txt_mywallet_coupon)
    TextView couponTextView;
    @Bind(R.id.txt_mywallet_balance)
    TextView balanceTextView;
    @Bind(R.id.txt_mywallet_point)
    TextView pointTextView;

    /**
     * Holds the data of the last successful wallet reply. It stays null until then, so the balance
     * and coupon taps in onClick do nothing before that reply.
     */
    private  MyWallet myWallet;

    public static MyWalletFragment newInstance(){
        MyWalletFragment fragment = new MyWalletFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.mywallet));
        // A tap on the root view also reaches onClick, so it closes the keyboard. The switch then
        // acts only if the root carries one of the listed ids.
        rootView.setOnClickListener(this);
        // new Handler() attaches to the looper of the calling thread, here the UI thread, so
        // initView runs there about 500 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {// not when the page was closed within the delay
                    initView();
                }
            }
        }, 500);
        return rootView;
    }

    private void initView(){
        Map<String, String> requesMap = new HashMap<>();
        // The query carries no parameters of its own; Tools.createRequestJsonObject wraps the
        // empty map.
        APIManager.getInstance().queryMyWallet(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseMyWallet>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseMyWallet> response, Retrofit retrofit) {
                // super.onResponse runs before the isAdded check, so MyHttpCallBack's own handling
                // happens even when the page has already closed.
                super.onResponse(response, retrofit);
                if (!isAdded()) {// the page was closed before the reply
                    return;
                }
                if (response.isSuccess()) {
                    // When isEnableRun is false nothing changes: myWallet keeps its previous value
                    // and the text views keep their text.
                    if (response.body().isEnableRun()) {
                        myWallet=response.body().getData();
                        // The coupon value fills the placeholder in R.string.my_wallet_coupon;
                        // balance and point are shown exactly as sent.
                        couponTextView.setText(String.format(getString(R.string.my_wallet_coupon), response.body().getData().getCoupon()));
                        balanceTextView.setText(response.body().getData().getBalance());
                        pointTextView.setText(response.body().getData().getPoint());
                    }
                }
            }
        });
    }

    @OnClick({R.id.txt_topbar_back, R.id.layout_mywallet_my_balance,
            R.id.layout_mywallet_my_coupon,R.id.txt_mywallet_faq})
    @Override
    public void onClick(View v) {
        // Runs for every tap, before the view id is examined.
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back :
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.layout_mywallet_my_balance:
                if(myWallet!=null) {
                    Bundle myBalanceBundle = new Bundle();
                    myBalanceBundle.putString("balance", myWallet.getBalance());
                    mFragmentChangeListener.changeFragment(FragmentType.MyBalance, myBalanceBundle);
                }
                break;
            case R.id.layout_mywallet_my_coupon:
                if(myWallet!=null){
                    Bundle myCouponBundle = new Bundle();
                    myCouponBundle.putString("accountNumber", myWallet.getAccountNumber());
                    mFragmentChangeListener.changeFragment(FragmentType.MyCoupon, myCouponBundle);
                }
                break;
            case R.id.txt_mywallet_faq:
                Bundle bundle =new Bundle();
                // quesion_type receives this view's own id, R.id.txt_mywallet_faq, rather than a
                // separate type code; quesion_name carries the FAQ title.
                bundle.putInt("quesion_type",v.getId());
                bundle.putString("quesion_name", getString(R.string.FAQ));
                mFragmentChangeListener.changeFragment(FragmentType.Answer,bundle);
                break;
        }

    }

}

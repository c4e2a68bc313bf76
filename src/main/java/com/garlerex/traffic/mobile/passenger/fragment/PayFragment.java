/*
 * Shows an order's route, distance, time and price and lets the passenger pay it, splitting the
 * amount between coupon, account balance and an online method. The order arrives as JSON in the
 * "data" argument and is parsed in onCreate. onCreateView fills the trip details, then queries the
 * user's balance 500 ms later. That reply decides the split through createPayTypeAndAmountString
 * and enables submit. Submitting rebuilds the split, signs the request and may start WeChat or
 * Alipay payment. Completion runs through the static mPayResultListener and opens the evaluation
 * screen.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.PushPayOnLineOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryUserBalance;
import com.garlerex.traffic.mobile.passenger.bean.ResponseToPayTaxi;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.listener.PayResultListener;
import com.garlerex.traffic.mobile.passenger.pay.alipay.AliPay;
import com.garlerex.traffic.mobile.passenger.pay.wechat.MD5;
import com.garlerex.traffic.mobile.passenger.pay.wechat.WechatPay;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class PayFragment extends BaseFragment implements View.OnClickListener,PayResultListener {

    /**
     * Bound views are package-visible so PayFragment$$ViewBinder can assign them.
     */
    @Bind(R.id.txt_pay_price)
    TextView priceText;
    @Bind(R.id.radiobutton_pay_wechat)
    RadioButton wechatRadioButton;
    @Bind(R.id.radiobutton_pay_alipay)
    RadioButton alipayRadioButton;
    @Bind(R.id.txt_pay_submit)
    TextView paySubmitButton;
    @Bind(R.id.txt_pay_departure)
    TextView departureText;
    @Bind(R.id.txt_pay_destination)
    TextView destinationText;
    @Bind(R.id.txt_pay_distance)
    TextView distanceText;
    @Bind(R.id.txt_pay_arrive_time)
    TextView arriveTimeText;
    @Bind(R.id.txt_pay_sum_time)
    TextView sumTimeText;
    @Bind(R.id.txt_pay_speed)
    TextView speedText;
    @Bind(R.id.txt_pay_price_information)
    TextView priceInformationText;

    /**
     * Parsed from the "data" argument in onCreate. initView, pay, createPayTypeAndAmountString and
     * onPayComplete all read it, so that argument must be present.
     */
    private PushPayOnLineOrder payOrder;
    // 支付宝:3,微信:4,优惠券:2,余额:1，余额组合：5
    private String payTypeAndAmount="4";
    /**
     * balance, coupon and onlinePay hold amounts as strings for the price information text.
     * createPayTypeAndAmountString overwrites them, and a branch it skips leaves the earlier value
     * in place.
     */
    private String balance="0";
    private String coupon="0";
    private String onlinePay="0";
    SweetAlertDialog mSweetAlertDialog;
    /**
     * Filled from the balance reply and stays empty until then; pay sends it and includes it in
     * the signed text.
     */
    private String accountNumber="";
    /**
     * Last successful balance reply, which pay hands to createPayTypeAndAmountString. The submit
     * button is enabled only in the branch that sets it.
     */
    private ResponseQueryUserBalance responseQueryUserBalance;
    /**
     * Static and reassigned in every onCreateView, so it refers to the most recently created
     * PayFragment; pay calls onPayComplete through it.
     */
    public static PayResultListener mPayResultListener;
    public static PayFragment newInstance(Bundle bundle){
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson.fromJson returns null for a null string, and initView reads payOrder.getData()
        // right away, so the JSON argument is required.
        payOrder = new Gson().fromJson(getArguments().getString("data"), PushPayOnLineOrder.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.pay_online));
        mPayResultListener=this;
        rootView.setOnClickListener(this);
        initView();
        // Until the balance reply arrives, the price information shows the "0" defaults for
        // coupon, balance and online amount.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                api_queryUserBalance();
            }
        }, 500);
        return rootView;
    }

    private void initView(){
        backButton.setVisibility(View.GONE);
        priceText.setText(String.format(getString(R.string.order_price),payOrder.getData().getOrderPrice()));
        departureText.setText(payOrder.getData().getOriginRef());
        destinationText.setText(payOrder.getData().getDestRef());
        // This first call formats the default values; api_queryUserBalance repeats the same call
        // once the real amounts are known.
        priceInformationText.setText(Html.fromHtml(String.format(getString(R.string.price_information),coupon,balance,onlinePay)));
        if (payOrder.getData().getDistance()!=null) {
            // Distance is divided by 1000 and labelled in kilometres: 12345 becomes 12.345 and,
            // with the "#.0" pattern, "12.3公里". The pattern has no required leading digit, so 500
            // shows ".5公里".
            DecimalFormat df = new DecimalFormat("#.0");
            distanceText.setText(df.format(Double.valueOf(payOrder.getData().getDistance())/1000)+"公里");
        }
        if (payOrder.getData().getCostTime()!=null) {
            // Cost time must be a whole number in seconds, since Integer.valueOf throws
            // NumberFormatException on a string such as "12.5".
            sumTimeText.setText(Tools.secToTime(Integer.valueOf(payOrder.getData().getCostTime())));
        }
        arriveTimeText.setText(payOrder.getData().getArriveTime());

        if (payOrder.getData().getDistance()!=null && payOrder.getData().getCostTime()!=null) {
            DecimalFormat df1 = new DecimalFormat("#.00");
            // Speed is kilometres divided by hours. Distance 12000 and cost time 1800 give 12 /
            // 0.5 = 24, shown as "24.00公里/小时".
            speedText.setText(df1.format((Double.valueOf(payOrder.getData().getDistance())/1000)/(Double.valueOf(payOrder.getData().getCostTime())/3600))+"公里/小时");
        }
    }

    @OnClick({R.id.txt_topbar_back, R.id.txt_pay_submit,R.id.layout_pay_wechatpay,
            R.id.radiobutton_pay_wechat,R.id.layout_pay_alipay, R.id.radiobutton_pay_alipay})
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back :
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.layout_pay_wechatpay:
            case R.id.radiobutton_pay_wechat:
                // Both buttons are set by hand so that exactly one stays checked; the row and the
                // button lead to the same code.
                wechatRadioButton.setChecked(true);
                alipayRadioButton.setChecked(false);
                payTypeAndAmount="4";
                break;
            case R.id.layout_pay_alipay:
            case R.id.radiobutton_pay_alipay:
                wechatRadioButton.setChecked(false);
                alipayRadioButton.setChecked(true);
                payTypeAndAmount="3";
                break;
            case R.id.txt_pay_submit:
                // pay's parameter shadows the field, so the code is fixed at tap time even though
                // createPayTypeAndAmountString may rewrite the field inside pay.
                pay(payTypeAndAmount);
                break;
            default:
                break;
        }
    }
    private void pay(final String payTypeAndAmount){
        Map payRequestMap = new HashMap<>();
        payRequestMap.put("orderNumber", payOrder.getData().getOrderNumber());
        payRequestMap.put("payAmount", payOrder.getData().getOrderPrice());
        // Recomputes the split from the stored balance reply. This also rewrites coupon, balance,
        // onlinePay and possibly the payTypeAndAmount field.
        payRequestMap.put("payTypeAndAmount",createPayTypeAndAmountString(responseQueryUserBalance));
        payRequestMap.put("accountNumber", accountNumber);
        // The signed text joins the four values in this fixed order. Any change to a request value
        // must be made here too, or the sign no longer matches what is sent.
        String signRequest= "orderNumber=" + payRequestMap.get("orderNumber") + "&payAmount=" + payRequestMap.get("payAmount")
                + "&payTypeAndAmount=" + payRequestMap.get("payTypeAndAmount")+"&accountNumber="+payRequestMap.get("accountNumber");
        // MD5 of the text's bytes in the platform default charset.
        payRequestMap.put("sign",MD5.getMessageDigest((signRequest).getBytes()));
        APIManager.getInstance().toPayTaxiOrder(Tools.createRequestJsonObject(payRequestMap)).enqueue(new MyHttpCallBack<ResponseToPayTaxi>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseToPayTaxi> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.isSuccess()) {
                    if (response.body().isEnableRun()) {
                        // Status "2" counts as already paid: no payment app is started and
                        // onPayComplete(1) runs through the static listener.
                        if ("2".equals(response.body().getData().getStatus())) {
                            Toast.makeText(getActivity(), "您已支付车费!", Toast.LENGTH_LONG).show();
                            mPayResultListener.onPayComplete(1);
                        } else {
                            // Switches on the parameter captured at tap time. The field becomes
                            // "5" only after createPayTypeAndAmountString found that coupon and
                            // balance cover the price, and "5" starts nothing on the device.
                            switch (payTypeAndAmount) {
                                case "4":
                                    new WechatPay(getActivity(), response.body().getData()).payByWechat();
                                    break;
                                case "3":
                                    new AliPay(getActivity(), response.body().getData()).payByAliPay();
                                    break;
                                case "5":
                                    break;
                            }
                        }
                    }
                }
            }
        });

    }
    private void api_queryUserBalance(){
        Map<String, String> requesMap = new HashMap<>();
        APIManager.getInstance().queryUserBalance(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseQueryUserBalance>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseQueryUserBalance> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                // Both checks share one condition, so a failed reply and a disabled one both leave
                // submit disabled.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    // Called for its side effects: the returned string is discarded, while coupon,
                    // balance, onlinePay and perhaps payTypeAndAmount are updated for the text
                    // below.
                    createPayTypeAndAmountString(response.body());
                    responseQueryUserBalance=response.body();
                    accountNumber=response.body().getData().getAccountNumber();
                    priceInformationText.setText(Html.fromHtml(String.format(getString(R.string.price_information), coupon, balance, onlinePay)));
                    // The cast requires the host activity to be a HomeActivity.
                    if (Constants.enableSpeak) {
                        ((HomeActivity) getActivity()).getSpeechSynthesizer().speak(getString(R.string.speak_online_pay));
                    }
                    paySubmitButton.setEnabled(true);
                }else{
                    paySubmitButton.setEnabled(false);
                }
            }
        });
    }
    /**
     * Builds a list of code#amount segments, adding the coupon first and the balance second until
     * the order price is covered, and gives any remainder to the current online code. Example:
     * price 30, coupon 5 with number N, balance 10, code 4. 5 < 30 gives "2#5#N,", 15 < 30 adds
     * "1#10,", and onlinePay 15.0 ends it as "2#5#N,1#10,4#15.0". With price 12, 15 ≥ 12 makes
     * balance 12 − 5 = 7.0, returns "2#5#N,1#7.0" and sets the code to 5.
     */
    public String createPayTypeAndAmountString(ResponseQueryUserBalance queryUserBalance){
        StringBuffer PayTypeAndAmountString = new StringBuffer();
        Double sumPrice=0.0;
        // An empty or exactly "0" coupon is skipped; another zero spelling such as "0.00" passes
        // and adds nothing.
        if(!TextUtils.isEmpty(queryUserBalance.getData().getCoupon())&&!queryUserBalance.getData().getCoupon().equals("0")){
            sumPrice=sumPrice+Double.valueOf(queryUserBalance.getData().getCoupon());
            // When the coupon alone covers the price, the whole coupon value is recorded and the
            // list ends with its trailing comma.
            if(sumPrice>= Double.valueOf(payOrder.getData().getOrderPrice())){
                payTypeAndAmount="5";
                coupon=queryUserBalance.getData().getCoupon();
                return PayTypeAndAmountString.append("2#"+queryUserBalance.getData().getCoupon()+"#"+queryUserBalance.getData().getCouponNumber()+",").toString();
            }else{
                coupon=queryUserBalance.getData().getCoupon();
                PayTypeAndAmountString.append("2#"+queryUserBalance.getData().getCoupon()+"#"+queryUserBalance.getData().getCouponNumber()+",");
            }
        }
        if(!TextUtils.isEmpty(queryUserBalance.getData().getBalance())&&!queryUserBalance.getData().getBalance().equals("0")){
            sumPrice=sumPrice+Double.valueOf(queryUserBalance.getData().getBalance());
            if(sumPrice>=Double.valueOf(payOrder.getData().getOrderPrice())){
                payTypeAndAmount="5";
                // Balance pays only what the coupon leaves, rounded to hundredths by Math.round.
                // coupon is the field, holding this call's coupon, or else an earlier call's value
                // or "0".
                balance=String.valueOf(Math.round((Double.valueOf(payOrder.getData().getOrderPrice())-Double.valueOf(coupon))*100)/100.0);
                return PayTypeAndAmountString.append("1#"+balance).toString();
            }else{
                balance=queryUserBalance.getData().getBalance();
                PayTypeAndAmountString.append("1#"+queryUserBalance.getData().getBalance()+",");
            }
        }
        // Reached only when neither early return fired. The sum covers the price here only if no
        // source was added and the price is zero or less.
        if(sumPrice>=Double.valueOf(payOrder.getData().getOrderPrice())){
            payTypeAndAmount="5";
            onlinePay="0";
            return PayTypeAndAmountString.toString();
        }else{
            // The online share is the price minus coupon and balance, rounded to hundredths; the
            // segment uses whatever code payTypeAndAmount holds now.
            onlinePay=String.valueOf(Math.round((Double.valueOf(payOrder.getData().getOrderPrice())-sumPrice)*100)/100.0);
            PayTypeAndAmountString.append(payTypeAndAmount+"#"+onlinePay);
            return PayTypeAndAmountString.toString();
        }
    }
    @Override
    public void onPayComplete(int type) {
        // Only type 1 is handled; any other value does nothing.
        switch (type) {
            case 1://付款成功
                Bundle payOnLineBundle = new Bundle();
                payOnLineBundle.putString("type", Constants.PAY_ONLINE);
                payOnLineBundle.putString("order_number", payOrder.getData().getOrderNumber());
                // The bundle is built from payOrder first. This fragment is then popped, and the
                // evaluation screen opens with the order number.
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                mFragmentChangeListener.changeFragment(FragmentType.Evaluate, payOnLineBundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Lists the coupons of the account passed in the arguments under "accountNumber". onCreateView
 * builds the list with an empty-state view and an adapter, then starts the query. The response
 * replaces the contents of mCouponList, which the inner adapter reads directly, and then notifies
 * the adapter. Each row shows the amount, the name and an expiry date reformatted by formatDate.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.MyCoupon;
import com.garlerex.traffic.mobile.passenger.bean.ResponseMyCoupon;
import com.garlerex.traffic.mobile.passenger.common.view.ViewHolder;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 我的优惠券
 */
public class MyCouponFragment extends BaseFragment implements View.OnClickListener {

    private ListView couponListView;
    /**
     * Shared by the query callback and CouponAdapter; it is changed in place and never reassigned,
     * so the adapter always reads the current list.
     */
    private List<MyCoupon> mCouponList = new ArrayList<>();
    private CouponAdapter mCouponAdapter;
    private String mAccountNumber;

    public static MyCouponFragment newInstance(Bundle bundle) {
        MyCouponFragment fragment = new MyCouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountNumber = getArguments().getString("accountNumber");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        initTopBar(rootView, getString(R.string.mycoupon_title));
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        couponListView = (ListView) rootView.findViewById(R.id.listview_mycoupon);
        // The empty view shows while the adapter count is zero, which includes the time before the
        // first response arrives.
        couponListView.setEmptyView(rootView.findViewById(R.id.txt_mycoupon_empty));
        mCouponAdapter = new CouponAdapter();
        couponListView.setAdapter(mCouponAdapter);
        // The adapter is set before the query starts, so the callback always has an adapter to
        // notify.
        api_QueryMyCoupon();
        return rootView;
    }

    /**
     * 查询用户优惠券
     */
    public void api_QueryMyCoupon() {
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("accountNumber", mAccountNumber);
        APIManager.getInstance().queryMyCoupon(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseMyCoupon>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseMyCoupon> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (response.isSuccess() && response.body().isEnableRun()) {
                    // Clear, fill, then notify: the adapter reads the list on every call, so
                    // telling it earlier would show the old or a partial list.
                    mCouponList.clear();
                    mCouponList.addAll(response.body().getData());
                    mCouponAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * "yyyy-MM-dd'T'HH:mm:ss" -> "yyyy-MM-dd HH:mm:ss"，格式不符时原样显示
     */
    private String formatDate(String date) {
        try {
            // Parses with dataTimeFormatIn and prints with dataTimeFormatOut, both inherited; only
            // a ParseException falls back to the raw string.
            return dataTimeFormatOut.format(dataTimeFormatIn.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        // Only the back button acts; other clicks, such as on the root, just close the keyboard.
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over mCouponList; each position doubles as its item id.
     */
    public class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyCoupon myCoupon = mCouponList.get(position);
            // A recycled row is reused as is and only its texts are set again; a new row is
            // inflated without a parent.
            if (convertView == null)
                convertView = View.inflate(getActivity(), R.layout.item_my_coupon, null);
            TextView amountText = ViewHolder.get(convertView, R.id.txt_itemmycoupon_amount);
            TextView nameText = ViewHolder.get(convertView, R.id.txt_itemmycoupon_name);
            TextView expiryText = ViewHolder.get(convertView, R.id.txt_itemmycoupon_expiry_date);
            // The amount and the reformatted expiry date are each filled into the format of their
            // own string resource.
            amountText.setText(String.format(getString(R.string.mycoupon_amount), myCoupon.getAmount()));
            nameText.setText(myCoupon.getCouponName());
            expiryText.setText(String.format(getString(R.string.mycoupon_expiry_date), formatDate(myCoupon.getExpiryDate())));
            return convertView;
        }
    }
}

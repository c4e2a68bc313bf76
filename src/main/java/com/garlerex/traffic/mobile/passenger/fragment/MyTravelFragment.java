/*
 * Shows the passenger's trip history and totals. Half a second after the view is created, initView
 * starts two independent requests. requestNewData fetches a page of orders into orderList, which
 * OrderListAdapter reads directly to draw each row. api_GetUserInformation fills in the order
 * count and mileage texts. Tapping a row's detail area opens the trip detail screen with that
 * order and its position, except for some statuses.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.DriverData;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;
import com.garlerex.traffic.mobile.passenger.common.view.ViewHolder;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class MyTravelFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.txt_mytravel_order_count)
    TextView orderCountTextView;
    @Bind(R.id.txt_mytravel_distance_count)
    TextView distanceCountTextView;
    @Bind(R.id.listview_order)
    ListView orderListView;

    /**
     * Filled by the order response callback and read by OrderListAdapter on every getCount,
     * getItem and getView; it is null until the first usable response.
     */
    private List<DriverData> orderList;

    private OrderListAdapter orderListAdapter;
    private int pageSize = 30;
    /**
     * This class only ever passes 0 here, so its request replaces any list held before.
     */
    private int currentPageCount = 0;

    public static MyTravelFragment newInstance() {
        MyTravelFragment fragment = new MyTravelFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_travel, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.mytravel));
        rootView.setOnClickListener(this);

        // A Handler built with no argument posts to the current thread's looper, here the main
        // thread. So initView and both requests start 500 ms after onCreateView returns, on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        }, 500);

        return rootView;
    }

    private void initView() {
        requestNewData(currentPageCount);
        api_GetUserInformation();
    }

    public void requestNewData(final int pageCount) {
        Map requesMap = new HashMap();
        requesMap.put("type", "200");
        requesMap.put("pageSize", pageSize + "");
        // The start index is 1-based: with pageSize 30, page 0 sends "1" and page 2 sends 30 * 2 +
        // 1 = "61".
        requesMap.put("pageIndex", (pageSize * pageCount + 1) + "");
        APIManager.getInstance().queryOrders(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseQueryOrder>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseQueryOrder> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);

                // A failed response, or one whose body reports not enabled, leaves the list and
                // the screen untouched.
                if (!response.isSuccess() || !response.body().isEnableRun()) {
                    return;
                }
                // Page 0 drops the old list and adapter so the first page replaces earlier rows;
                // later pages are appended to the existing list.
                if (pageCount == 0) {
                    orderList = null;
                    orderListAdapter = null;
                }

                if (orderList == null) {
                    orderList = new ArrayList<>();
                }

                orderList.addAll(response.body().getData());

                // When no adapter is stored, a new one is set on the list view. It holds no data
                // of its own and reads orderList instead.
                if (orderListAdapter != null) {
                    orderListAdapter.notifyDataSetChanged();
                } else {
                    orderListView.setAdapter(new OrderListAdapter());
                }
            }
        });
    }

    @OnClick(R.id.txt_topbar_back)
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                return;
        }
    }

    public void api_GetUserInformation() {
        Map<String, String> requesMap = new HashMap<>();
        APIManager.getInstance().queryUserInformation(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseUserInformation>(getActivity(), false) {
            @Override
            public void onResponse(Response<ResponseUserInformation> response, Retrofit retrofit) {
                super.onResponse(response, retrofit);
                if (!response.isSuccess() || response.body() == null || !response.body().isEnableRun() || response.body().getData() == null) {
                    return;
                }
                orderCountTextView.setText(response.body().getData().getOrderAmount());

                if (!TextUtils.isEmpty(response.body().getData().getMileage())) {
                    try {
                        // The mileage is parsed as a double and truncated toward zero, so "12.7"
                        // shows as 12. Text that is not a number leaves the old value and only
                        // prints the stack trace.
                        distanceCountTextView.setText(Double.valueOf(response.body().getData().getMileage()).intValue() + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DriverData order = orderList.get(position);

            // A recycled row is reused as it is, and only an empty slot inflates a new item
            // layout, so every field below must be set again for each position.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_mytravel, null);
            }

            TextView dateTimeText = ViewHolder.get(convertView, R.id.txt_mytravel_datetime);
            TextView statusText = ViewHolder.get(convertView, R.id.txt_mytravel_status);
            TextView startLocationText = ViewHolder.get(convertView, R.id.txt_mytravel_startlocation);
            TextView endLocationText = ViewHolder.get(convertView, R.id.txt_mytravel_endlocation);
            View orderDetailLayout = ViewHolder.get(convertView, R.id.layout_mytravel_order_detail);
            // A new listener is set on every call so that it captures this position's order, not
            // the order a recycled row showed before.
            orderDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle orderBundle = new Bundle();
                    // putSerializable needs DriverData to implement Serializable; the bundle
                    // carries the order under "order" and its list index under "position".
                    orderBundle.putSerializable("order", order);
                    orderBundle.putInt("position", position);
                    // Orders in these statuses have no detail page
                    if (order.getOrderStatus().equals("801")
                            || order.getOrderStatus().equals("802")
                            || order.getOrderStatus().equals("811")
                            || order.getOrderStatus().equals("812")
                            || order.getOrderStatus().equals("813")) {
                        return;
                    }
                    mFragmentChangeListener.changeFragment(FragmentType.TravelDetail, orderBundle);
                }
            });

            statusText.setOnClickListener(OrderListAdapter.this);
            dateTimeText.setText(order.getOrderTime());
            statusText.setText(Tools.convertOrderStatus(order.getOrderStatus()));
            startLocationText.setText(order.getOriginRef());
            endLocationText.setText(order.getDestRef());

            return convertView;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}

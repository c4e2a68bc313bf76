/*
 * Opens a DatabaseManager in onCreateView, loads the saved addresses once and binds them through
 * the inner adapter; the manager stays open while the view exists and is closed in onDestroyView.
 * A delete removes the row from the database by uid and from the in-memory list, then redraws
 * without reloading from the database. The list view's empty view appears whenever the adapter
 * reports zero rows.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.SuggestAddress;
import com.garlerex.traffic.mobile.passenger.common.view.ViewHolder;
import com.garlerex.traffic.mobile.passenger.util.DatabaseManager;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

import java.util.List;

/**
 * 常用地址：本地数据库中收藏（心形）和最近选过的地址，可删除
 */
public class FrequentlyUsedAddressFragment extends BaseFragment implements View.OnClickListener {

    private ListView addressListView;
    /**
     * Null is allowed: getCount then reports zero rows, so no row and no delete handler exists.
     */
    private List<SuggestAddress> mAddressList;
    private DatabaseManager mDatabaseManager;

    public static FrequentlyUsedAddressFragment newInstance() {
        FrequentlyUsedAddressFragment fragment = new FrequentlyUsedAddressFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frequently_used_address, container, false);
        initTopBar(rootView, getString(R.string.address_list_title));
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addressListView = (ListView) rootView.findViewById(R.id.listview_frequentlyusedaddress);
        addressListView.setEmptyView(rootView.findViewById(R.id.txt_frequentlyusedaddress_empty));

        mDatabaseManager = new DatabaseManager();
        // Opened before the list is read from it; each onCreateView opens a new manager, paired
        // with close in onDestroyView.
        mDatabaseManager.open(getActivity());
        // Read each time the view is built, so returning to this screen shows the current database
        // contents.
        mAddressList = mDatabaseManager.getFavoriteAddressList();
        addressListView.setAdapter(new AddressAdapter());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the open in onCreateView, so each created view opens and closes exactly one
        // manager.
        mDatabaseManager.close();
        super.onDestroyView();
    }

    public class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAddressList == null ? 0 : mAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds check here; ListView asks only for positions below getCount.
            return mAddressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift after a delete.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SuggestAddress suggestAddress = mAddressList.get(position);
            // A recycled row keeps its SparseArray tag, so ViewHolder.get returns cached children
            // instead of searching again.
            if (convertView == null)
                convertView = View.inflate(getActivity(), R.layout.item_mylocation, null);
            TextView locationName = ViewHolder.get(convertView, R.id.txt_itemmylocation_location_name);
            TextView locationAddress = ViewHolder.get(convertView, R.id.txt_itemmylocation_location_address);
            ImageView favoriteImage = ViewHolder.get(convertView, R.id.checkbox_itemmylocation_favorite);
            ImageView deleteButton = ViewHolder.get(convertView, R.id.img_itemmylocation_delete);

            locationName.setText(suggestAddress.getName());
            locationAddress.setText(suggestAddress.getDistrict());
            // 心形只表示是否收藏
            favoriteImage.setImageResource(suggestAddress.isChecked() ? R.mipmap.icon_checkbox_heart_checked
                    : R.mipmap.icon_checkbox_heart_unchecked);
            // Set on every bind instead of relying on the layout's default visibility.
            deleteButton.setVisibility(View.VISIBLE);
            // 每次绑定都重设，复用的行删除的是它当前的地址
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database row is removed by uid and the list entry by object;
                    // SuggestAddress defines no equals, so remove drops this exact instance. With
                    // three rows, deleting the second leaves two and notifyDataSetChanged redraws
                    // them; deleting the last shows the empty view.
                    mDatabaseManager.deleteFavorite(suggestAddress.getUid());
                    mAddressList.remove(suggestAddress);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}

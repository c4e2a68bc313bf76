/*
 * Lets a passenger pick a departure or destination point. The screen first lists addresses stored
 * in the local database, then shows Baidu suggestion results as the user types. On a tap it saves
 * the pick, hands its name and coordinates back through mFragmentBackListener and pops itself. Two
 * lists hold shared state: suggestAddressList is what the adapter shows, while
 * favoriteAndCurrentAddressList mirrors the stored rows and drives the favorite checks and the
 * ten-row cap. onCreateView runs initData before initView because the adapter reads the lists;
 * onDestroyView closes the search and database opened there.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.SuggestAddress;
import com.garlerex.traffic.mobile.passenger.common.view.ViewHolder;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.DatabaseManager;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

import java.util.ArrayList;
import java.util.List;

public class LocationChooseFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnGetSuggestionResultListener, TextWatcher {
    @Bind(R.id.listview_locationchoose)
    ListView locationListView;
    @Bind(R.id.txt_locationchoose_search)
    EditText searchEditText;
    @Bind(R.id.txt_locationchoose_city)
    TextView cityTextView;
    /**
     * Rows the adapter renders. Each suggestion result replaces the whole list, so the adapter
     * reads this field on every call instead of keeping its own copy.
     */
    List<SuggestAddress> suggestAddressList;
    /**
     * Snapshot of the stored rows, both TYPE_FAVORITE and TYPE_CURRENT. Its size is compared
     * against 10, and its last element is the only eviction candidate.
     */
    List<SuggestAddress> favoriteAndCurrentAddressList;
    /**
     * Read from the "is_departure" argument. It picks the search hint and is returned with the
     * chosen point so the receiver knows which end was set.
     */
    private boolean isDeparture = true;
    private SuggestionSearch mSuggestionSearch = null;
    private DatabaseManager mDatabaseManager;

    public static LocationChooseFragment newInstance(Bundle bundle) {
        LocationChooseFragment fragment = new LocationChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance with a bundle; a bundle without the key yields false, meaning destination.
        isDeparture = getArguments().getBoolean("is_departure");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_choose, container, false);
        ButterKnife.bind(this, rootView);
        // Consume clicks so they don't reach the view below
        rootView.setOnClickListener(this);
        initData();
        initView();
        return rootView;
    }

    /**
     * Get data from local database include the favorite addresses
     * and the address of current location.
     */
    private void initData() {
        mDatabaseManager = new DatabaseManager();
        mDatabaseManager.open(getActivity());
        suggestAddressList = mDatabaseManager.getFavoriteAddressList();
        // A separate ArrayList is made so that later removals from suggestAddressList, such as the
        // one in the heart handler, do not change this snapshot.
        favoriteAndCurrentAddressList = new ArrayList<>();
        favoriteAndCurrentAddressList.addAll(suggestAddressList);
    }

    private void initView() {
        locationListView.setAdapter(new LocationAdapter());
        // An empty keyword makes searchPOI return without a request, so the list starts with the
        // stored addresses. That early return also keeps this call from touching
        // mSuggestionSearch, which is only created below.
        searchPOI("");
        if (isDeparture) {
            searchEditText.setHint(getString(R.string.title_departure));
        } else {
            searchEditText.setHint(getString(R.string.title_destination));
        }
        // The casts require the host activity to be HomeActivity. The city label stays empty while
        // it has no location fix, and searchPOI skips requests in the same case.
        if (((HomeActivity) getActivity()).getmMyPointBDLocation() != null)
            cityTextView.setText(((HomeActivity) getActivity()).getmMyPointBDLocation().getCity());

        locationListView.setOnItemClickListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        searchEditText.addTextChangedListener(this);
    }

    /**
     * Serves both the back control and taps on the root view; root taps fall to the default branch
     * and only close the keyboard.
     */
    @OnClick(R.id.txt_locationchoose_topbar_back)
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_locationchoose_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeKeyboard(getActivity());

        // position indexes suggestAddressList, the same list the adapter renders, so it matches
        // the tapped row.
        SuggestAddress suggestAddress = suggestAddressList.get(position);

        // A pick that is not already a favorite is stored as a recent (TYPE_CURRENT) row. With 10
        // or more stored rows, the last row is deleted first if it is a recent. If that last row
        // is a favorite, nothing is deleted and the new row is still added.
        if (!checkFavorite(suggestAddress.getUid())) {// Not favorite
            if (favoriteAndCurrentAddressList.size() >= 10) {
                String uid = findOutDeleteItemUid();
                if (!TextUtils.isEmpty(uid)) {
                    mDatabaseManager.deleteFavorite(uid);
                }
            }
            suggestAddress.setType(Constants.TYPE_CURRENT);
            mDatabaseManager.addFavorite(suggestAddress);// Do not change the state of heart
        }
        Bundle backBundle = new Bundle();
        backBundle.putBoolean("is_departure", isDeparture);
        backBundle.putString("location_name", suggestAddress.getName());
        // Coordinates are held as strings, so they are parsed back to double; for example "31.23"
        // becomes 31.23, and a non-numeric string would throw NumberFormatException.
        backBundle.putDouble("latitude", Double.valueOf(suggestAddress.getLatitude()));
        backBundle.putDouble("longitude", Double.valueOf(suggestAddress.getLongitude()));
        mFragmentBackListener.onFragmentBack(FragmentType.LocationChoose, backBundle);
        mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
    }

    /**
     * find out the uid which will be deleted (the list ends with the oldest recent pick)
     */
    public String findOutDeleteItemUid() {
        String tempUid = "";
        // Both branches break, so only the last element is examined. With rows [favorite A, recent
        // B] it returns B's uid; with [recent B, favorite A] or an empty list it returns "".
        // Callers treat an empty result as nothing to evict.
        for (int index = favoriteAndCurrentAddressList.size() - 1; index >= 0; index--) {
            if (favoriteAndCurrentAddressList.get(index).getType().equals(Constants.TYPE_CURRENT)) {
                tempUid = favoriteAndCurrentAddressList.get(index).getUid();
                break;
            } else {
                break;
            }
        }
        return tempUid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only non-empty text starts a search; clearing the box leaves the last shown rows in
        // place.
        if (s.length() > 0) {
            searchPOI(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or a null suggestion list leaves the current rows untouched.
        if (null == suggestionResult || suggestionResult.getAllSuggestions() == null) {
            return;
        }

        // A fresh list replaces the displayed rows, and the adapter sees it because it reads the
        // field directly.
        suggestAddressList = new ArrayList<>();


        for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {

            // Suggestions without a point have no coordinates to return on a tap, so they are
            // dropped.
            if (suggestionInfo.pt != null) {
                // Each kept suggestion is marked TYPE_CURRENT and takes its heart state from
                // checkFavorite, so a result already saved as a favorite shows a filled heart.
                suggestAddressList.add(new SuggestAddress(suggestionInfo.uid,// uid
                        suggestionInfo.key,// name
                        suggestionInfo.district,// district
                        suggestionInfo.pt.latitude + "",
                        suggestionInfo.pt.longitude + "",
                        Constants.TYPE_CURRENT,
                        checkFavorite(suggestionInfo.uid)));
            }
        }
        ((LocationAdapter) locationListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // These release the search object created in initView and the database opened in initData;
        // a rebuilt view reopens both through onCreateView.
        mSuggestionSearch.destroy();
        mDatabaseManager.close();
        super.onDestroyView();
    }

    /**
     * search point of interest
     */
    public void searchPOI(String keyWords) {

        // The city of the last known location scopes the suggestion request. With no fix or an
        // empty keyword nothing is sent; answers arrive later in onGetSuggestionResult.
        BDLocation bdLocation = ((HomeActivity) getActivity()).getmMyPointBDLocation();

        if (!keyWords.isEmpty() && bdLocation != null) {
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                    .keyword(keyWords)
                    .city(bdLocation.getCity()));
        }
    }

    /**
     * check this uid is favorite or not?
     */
    public boolean checkFavorite(String uid) {
        // A uid counts as favorite only when a stored row with that uid has TYPE_FAVORITE; a
        // matching recent row returns false.
        for (SuggestAddress favoriteAddress : favoriteAndCurrentAddressList) {
            if (favoriteAddress.getUid().equals(uid) && favoriteAddress.getType().equals(Constants.TYPE_FAVORITE))
                return true;
        }
        return false;
    }

    public class LocationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing instead of failing.
            return suggestAddressList == null ? 0 : suggestAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestAddressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SuggestAddress suggestAddress = suggestAddressList.get(position);
            // A recycled row is reused as is. The text, heart image, heart listener and delete
            // icon below are all reset, so nothing carries over from its previous item.
            if (convertView == null)
                convertView = View.inflate(getActivity(), R.layout.item_mylocation, null);
            TextView locationName = ViewHolder.get(convertView, R.id.txt_itemmylocation_location_name);
            TextView locationAddress = ViewHolder.get(convertView, R.id.txt_itemmylocation_location_address);
            final ImageView favoriteButton = ViewHolder.get(convertView, R.id.checkbox_itemmylocation_favorite);

            if (suggestAddress.isChecked()) {
                favoriteButton.setImageResource(R.mipmap.icon_checkbox_heart_checked);
            } else {
                favoriteButton.setImageResource(R.mipmap.icon_checkbox_heart_unchecked);
            }
            // The listener captures this row's SuggestAddress and ImageView, which is why a reused
            // row gets a fresh listener on every getView call.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking deletes the stored row. When the search box is empty, the list
                    // shows stored addresses, so the row is also removed from view.
                    if (suggestAddress.isChecked()) {

                        favoriteButton.setImageResource(R.mipmap.icon_checkbox_heart_unchecked);
                        suggestAddress.setIsChecked(false);
                        mDatabaseManager.deleteFavorite(suggestAddress.getUid());
                        if (TextUtils.isEmpty(searchEditText.getText())) {
                            suggestAddressList.remove(suggestAddress);
                        }
                    } else if (favoriteAndCurrentAddressList.size() >= 10) {
                        // favorite is full
                        String deleteUid = findOutDeleteItemUid();
                        // At the cap of 10, a favorite is added only if the last stored row is a
                        // recent that can be evicted. Otherwise a toast says the list is full and
                        // nothing changes.
                        if (!TextUtils.isEmpty(deleteUid)) {
                            mDatabaseManager.deleteFavorite(deleteUid);
                            favoriteButton.setImageResource(R.mipmap.icon_checkbox_heart_checked);
                            suggestAddress.setIsChecked(true);
                            suggestAddress.setType(Constants.TYPE_FAVORITE);
                            mDatabaseManager.addFavorite(suggestAddress);
                        } else {
                            Toast.makeText(getActivity(), R.string.favorite_full, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        favoriteButton.setImageResource(R.mipmap.icon_checkbox_heart_checked);
                        suggestAddress.setIsChecked(true);
                        suggestAddress.setType(Constants.TYPE_FAVORITE);
                        mDatabaseManager.addFavorite(suggestAddress);
                    }
                    // Reloading from the database keeps the cap check and checkFavorite in step
                    // with what was just written or deleted.
                    favoriteAndCurrentAddressList = mDatabaseManager.getFavoriteAddressList();
                    notifyDataSetChanged();
                }
            });
            ImageView deleteButton = ViewHolder.get(convertView, R.id.img_itemmylocation_delete);
            // This screen offers no deletion, so the row's delete icon is hidden in every row.
            deleteButton.setVisibility(View.GONE);
            locationName.setText(suggestAddress.getName());
            locationAddress.setText(suggestAddress.getDistrict());
            return convertView;
        }
    }
}

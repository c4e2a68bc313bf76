// Stand-in for the Baidu Map SDK's SuggestionSearch (its searches need Baidu's servers): the places of
// stubs/data/places.txt in the given city whose name contains the keyword, delivered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;
    private boolean mDestroyed = false;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        String keyword = option.mKeyword == null ? "" : option.mKeyword;
        for (StubPlaces.Place place : StubPlaces.all()) {
            boolean inCity = TextUtils.isEmpty(option.mCity) || place.city.equals(option.mCity);
            if (inCity && place.name.contains(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.district = place.district;
                info.uid = place.uid;
                info.pt = new LatLng(place.latitude, place.longitude);
                suggestions.add(info);
            }
        }
        // Only two outcomes are ever reported here: NO_ERROR with the matches, or RESULT_NOT_FOUND
        // with an empty list. The SDK's network errors never arise in this stub.
        final SuggestionResult result = new SuggestionResult(suggestions.isEmpty()
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, suggestions);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 销毁后不再送达
                if (!mDestroyed && mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}

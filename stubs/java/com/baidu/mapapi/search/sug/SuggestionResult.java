// Stand-in for the Baidu Map SDK's SuggestionResult (its searches need Baidu's servers).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    /**
     * 一条建议：名称、区、uid、坐标
     */
    public static class SuggestionInfo {
        /**
         * Unlike the Baidu SDK's SuggestionInfo, this stub has no city field.
         */
        public String key;
        public String district;
        public String uid;
        public LatLng pt;
    }

    private final List<SuggestionInfo> mSuggestions;

    SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
        super(error);
        mSuggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }
}

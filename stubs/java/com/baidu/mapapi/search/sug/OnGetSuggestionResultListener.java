// Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener (its searches need Baidu's servers).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}

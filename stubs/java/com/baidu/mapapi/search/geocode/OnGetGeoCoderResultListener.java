// Stand-in for the Baidu Map SDK's OnGetGeoCoderResultListener (its searches need Baidu's servers).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

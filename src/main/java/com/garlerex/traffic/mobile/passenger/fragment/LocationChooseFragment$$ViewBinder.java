/*
 * Connects a LocationChooseFragment to its inflated views. bind finds the list, the search box and
 * the city label by id and stores them in the fragment's fields. It then sends taps on the back
 * control to the fragment's onClick through a listener that debounces rapid repeat clicks. unbind
 * clears those three fields so the fragment stops holding the views, but the click listener stays
 * on the back control.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class LocationChooseFragment$$ViewBinder<T extends LocationChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming this field if the id is absent, and castView does
    // the same if the view is not a ListView.
    view = (View) finder.findRequiredView(source, R.id.listview_locationchoose, "field 'locationListView'");
    target.locationListView = (ListView) finder.castView(view, R.id.listview_locationchoose, "field 'locationListView'");
    view = (View) finder.findRequiredView(source, R.id.txt_locationchoose_search, "field 'searchEditText'");
    target.searchEditText = (EditText) finder.castView(view, R.id.txt_locationchoose_search, "field 'searchEditText'");
    view = (View) finder.findRequiredView(source, R.id.txt_locationchoose_city, "field 'cityTextView'");
    target.cityTextView = (TextView) finder.castView(view, R.id.txt_locationchoose_city, "field 'cityTextView'");
    view = (View) finder.findRequiredView(source, R.id.txt_locationchoose_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.locationListView = null;
    target.searchEditText = null;
    target.cityTextView = null;
  }
}

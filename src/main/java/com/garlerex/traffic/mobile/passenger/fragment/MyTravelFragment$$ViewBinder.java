/*
 * Connects a MyTravelFragment to its layout. bind finds the order list and the two count text
 * views, stores them in the fragment's fields, and routes debounced back-button clicks to its
 * onClick. unbind nulls the three fields; each required id missing from the layout makes bind
 * throw.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class MyTravelFragment$$ViewBinder<T extends com.garlerex.traffic.mobile.passenger.fragment.MyTravelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_order, "field 'orderListView'");
    target.orderListView = finder.castView(view, R.id.listview_order, "field 'orderListView'");
    view = finder.findRequiredView(source, R.id.txt_mytravel_order_count, "field 'orderCountTextView'");
    target.orderCountTextView = finder.castView(view, R.id.txt_mytravel_order_count, "field 'orderCountTextView'");
    view = finder.findRequiredView(source, R.id.txt_mytravel_distance_count, "field 'distanceCountTextView'");
    target.distanceCountTextView = finder.castView(view, R.id.txt_mytravel_distance_count, "field 'distanceCountTextView'");
    // The back button is routed to onClick but held in no field, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.orderListView = null;
    target.orderCountTextView = null;
    target.distanceCountTextView = null;
  }
}

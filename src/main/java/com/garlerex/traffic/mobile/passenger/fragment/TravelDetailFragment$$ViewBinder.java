/*
 * Connects the fields and click handling of TravelDetailFragment to the views of its inflated
 * layout. bind looks up each id in source through the Finder, casts the view to the field's type
 * and stores it on the target; five ids also get a click listener that forwards to target.onClick.
 * unbind clears the view fields again but leaves the listeners on the views. Fields are usable
 * only after bind has run, which the fragment triggers with ButterKnife.bind in onCreateView.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

/**
 * T is bounded by the fragment class so that bind and unbind can assign its package-private view
 * fields directly, which works only because this class sits in the same package.
 */
public class TravelDetailFragment$$ViewBinder<T extends com.garlerex.traffic.mobile.passenger.fragment.TravelDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is either cast into a field, given a
    // listener, or both.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every id below must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.txt_traveldetail_drivername, "field 'driverNameTextView'");
    // castView checks the found view against the field's declared type, so a layout element of the
    // wrong widget class fails here rather than at a later field access.
    target.driverNameTextView = finder.castView(view, R.id.txt_traveldetail_drivername, "field 'driverNameTextView'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_driver_company, "field 'driverCompanyTextView'");
    target.driverCompanyTextView = finder.castView(view, R.id.txt_traveldetail_driver_company, "field 'driverCompanyTextView'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_driver_plate, "field 'driverPlateTextView'");
    target.driverPlateTextView = finder.castView(view, R.id.txt_traveldetail_driver_plate, "field 'driverPlateTextView'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_driver_model, "field 'driverModelTextView'");
    target.driverModelTextView = finder.castView(view, R.id.txt_traveldetail_driver_model, "field 'driverModelTextView'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_driver_order_count, "field 'orderCountTextView'");
    target.orderCountTextView = finder.castView(view, R.id.txt_traveldetail_driver_order_count, "field 'orderCountTextView'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.txt_traveldetail_price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.layout_traveldetail_price, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.layout_traveldetail_price, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.layout_traveldetail_complain, "field 'complainLayout'");
    target.complainLayout = finder.castView(view, R.id.layout_traveldetail_complain, "field 'complainLayout'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_complain, "field 'complainTextView'");
    target.complainTextView = finder.castView(view, R.id.txt_traveldetail_complain, "field 'complainTextView'");
    view = finder.findRequiredView(source, R.id.layout_traveldetail_lost, "field 'lostLayout'");
    target.lostLayout = finder.castView(view, R.id.layout_traveldetail_lost, "field 'lostLayout'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_lost, "field 'lostTextView'");
    target.lostTextView = finder.castView(view, R.id.txt_traveldetail_lost, "field 'lostTextView'");
    view = finder.findRequiredView(source, R.id.ratingbar_traveldetail_order_rating, "field 'orderRatingBar'");
    target.orderRatingBar = finder.castView(view, R.id.ratingbar_traveldetail_order_rating, "field 'orderRatingBar'");
    view = finder.findRequiredView(source, R.id.ratingbar_traveldetail_driverrating, "field 'driverRatingBar'");
    target.driverRatingBar = finder.castView(view, R.id.ratingbar_traveldetail_driverrating, "field 'driverRatingBar'");
    view = finder.findRequiredView(source, R.id.img_traveldetail_driveravatar, "field 'driverImageView'");
    target.driverImageView = finder.castView(view, R.id.img_traveldetail_driveravatar, "field 'driverImageView'");
    view = finder.findRequiredView(source, R.id.txt_traveldetail_paytype_title, "field 'payTypeTitleTextView'");
    target.payTypeTitleTextView = finder.castView(view, R.id.txt_traveldetail_paytype_title, "field 'payTypeTitleTextView'");
    // This view is both stored in a field and made clickable, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.txt_traveldetail_call_driver_phone, "field 'callDriverPhone' and method 'onClick'");
    target.callDriverPhone = finder.castView(view, R.id.txt_traveldetail_call_driver_phone, "field 'callDriverPhone'");
    // DebouncingOnClickListener drops a click that arrives before its re-enable runs on the main
    // thread, so a quick double tap does not open two dialogs or navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top-bar ids carry no field, only a click listener, and they must still be found in this
    // same layout or bind fails.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_topbar_special, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_topbar_special2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The service-call area is only a click target; its click leads to the dial dialog in the
    // fragment's onClick.
    view = finder.findRequiredView(source, R.id.layout_traveldetail_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the sixteen fields that bind assigned; any later access to them in the fragment
   * meets null.
   */
  @Override
  public void unbind(T target) {
    target.driverNameTextView = null;
    target.driverCompanyTextView = null;
    target.driverPlateTextView = null;
    target.driverModelTextView = null;
    target.orderCountTextView = null;
    target.priceTextView = null;
    target.priceLayout = null;
    target.complainLayout = null;
    target.complainTextView = null;
    target.lostLayout = null;
    target.lostTextView = null;
    target.orderRatingBar = null;
    target.driverRatingBar = null;
    target.driverImageView = null;
    target.payTypeTitleTextView = null;
    target.callDriverPhone = null;
  }
}

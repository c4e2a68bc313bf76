/*
 * Connects TakeTaxiProcessFragment to its layout through ButterKnife's ViewBinder contract: bind
 * casts nine views into the fragment's fields and attaches click listeners to two views, while
 * unbind clears the nine fields. The call-driver layout serves both as a field and as a click
 * source, the close image only as a click source, and both clicks go to target.onClick, which
 * branches on the view id.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.widget.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class TakeTaxiProcessFragment$$ViewBinder<T extends TakeTaxiProcessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing from source. castView casts to the declared field
   * type, so the layout's call-driver view must be a RelativeLayout and the rating view the custom
   * RatingBar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_taketaxiprocess_call_driver, "field 'callDriverButton' and method 'onClick'");
    target.callDriverButton = finder.castView(view, R.id.layout_taketaxiprocess_call_driver, "field 'callDriverButton'");
    // The listener goes on the same view object just stored in callDriverButton, so the field and
    // the click source are one view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_taketaxiprocess_message, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.txt_taketaxiprocess_message, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.txt_taketaxiprocess_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.txt_taketaxiprocess_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.txt_taketaxiprocess_company, "field 'companyText'");
    target.companyText = finder.castView(view, R.id.txt_taketaxiprocess_company, "field 'companyText'");
    view = finder.findRequiredView(source, R.id.txt_taketaxiprocess_plate_number, "field 'plateNumberText'");
    target.plateNumberText = finder.castView(view, R.id.txt_taketaxiprocess_plate_number, "field 'plateNumberText'");
    view = finder.findRequiredView(source, R.id.txt_taketaxiprocess_car_type, "field 'carTypeText'");
    target.carTypeText = finder.castView(view, R.id.txt_taketaxiprocess_car_type, "field 'carTypeText'");
    view = finder.findRequiredView(source, R.id.txt_taketaxiprocess_order_count, "field 'orderCountText'");
    target.orderCountText = finder.castView(view, R.id.txt_taketaxiprocess_order_count, "field 'orderCountText'");
    view = finder.findRequiredView(source, R.id.ratingbar_taketaxiprocess_rating, "field 'driverRating'");
    target.driverRating = finder.castView(view, R.id.ratingbar_taketaxiprocess_rating, "field 'driverRating'");
    view = finder.findRequiredView(source, R.id.img_taketaxiprocess_driveravatar, "field 'driverImageView'");
    target.driverImageView = finder.castView(view, R.id.img_taketaxiprocess_driveravatar, "field 'driverImageView'");
    // The close image is kept in no field; this listener is its only link to the fragment.
    view = finder.findRequiredView(source, R.id.img_taketaxiprocess_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners are left on the views, so both anonymous listeners still reference target until the
   * views are released.
   */
  @Override public void unbind(T target) {
    target.callDriverButton = null;
    target.messageText = null;
    target.nameText = null;
    target.companyText = null;
    target.plateNumberText = null;
    target.carTypeText = null;
    target.orderCountText = null;
    target.driverRating = null;
    target.driverImageView = null;
  }
}

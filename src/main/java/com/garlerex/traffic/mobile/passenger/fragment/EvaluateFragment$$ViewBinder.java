/*
 * Connects an EvaluateFragment to the views of its inflated layout through ButterKnife. bind looks
 * up each required view by id, casts it to the type of the matching field and stores it on the
 * target. It also attaches debouncing click listeners, and every one of them forwards to the
 * target's single onClick. unbind later clears the stored view fields. bind must run before any
 * code reads those fields, and the fragment calls it from onCreateView right after inflating.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class EvaluateFragment$$ViewBinder<T extends com.garlerex.traffic.mobile.passenger.fragment.EvaluateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws with the field or method named in the
   * description string when the id is absent from source. A layout missing any of these ids
   * therefore stops binding at that point instead of leaving a null field. Binding runs in order,
   * so fields earlier in the list are already set when a later lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The history-order view is both stored in a field and made clickable, so the same View
    // reference serves the cast and the listener below.
    view = finder.findRequiredView(source, R.id.txt_evaluate_history_order, "field 'historyOrderTextView' and method 'onClick'");
    target.historyOrderTextView = finder.castView(view, R.id.txt_evaluate_history_order, "field 'historyOrderTextView'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the main thread has run, so a quick double tap triggers only one handler call.
    // Every handler here passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_evaluate_price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.txt_evaluate_price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_start, "field 'startTextView'");
    target.startTextView = finder.castView(view, R.id.txt_evaluate_start, "field 'startTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_to, "field 'toTextView'");
    target.toTextView = finder.castView(view, R.id.txt_evaluate_to, "field 'toTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_distance, "field 'distanceTextView'");
    target.distanceTextView = finder.castView(view, R.id.txt_evaluate_distance, "field 'distanceTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_sum_time, "field 'sumTimeTextView'");
    target.sumTimeTextView = finder.castView(view, R.id.txt_evaluate_sum_time, "field 'sumTimeTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_arrive_time, "field 'arriveTimeTextView'");
    target.arriveTimeTextView = finder.castView(view, R.id.txt_evaluate_arrive_time, "field 'arriveTimeTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_speed, "field 'speedTextView'");
    target.speedTextView = finder.castView(view, R.id.txt_evaluate_speed, "field 'speedTextView'");
    view = finder.findRequiredView(source, R.id.layout_evaluate_order_detail, "field 'detailLayout'");
    target.detailLayout = finder.castView(view, R.id.layout_evaluate_order_detail, "field 'detailLayout'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_showdetail, "field 'showdetailTextView'");
    target.showdetailTextView = finder.castView(view, R.id.txt_evaluate_showdetail, "field 'showdetailTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_driver_name, "field 'driverNameTextView'");
    target.driverNameTextView = finder.castView(view, R.id.txt_evaluate_driver_name, "field 'driverNameTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_driver_company, "field 'driverCompanyTextView'");
    target.driverCompanyTextView = finder.castView(view, R.id.txt_evaluate_driver_company, "field 'driverCompanyTextView'");
    view = finder.findRequiredView(source, R.id.txt_evaluate_driver_plate_number, "field 'driverPlateNumberTextView'");
    target.driverPlateNumberTextView = finder.castView(view, R.id.txt_evaluate_driver_plate_number, "field 'driverPlateNumberTextView'");
    view = finder.findRequiredView(source, R.id.ratingbar_evaluate_rating, "field 'evaluateRating'");
    target.evaluateRating = finder.castView(view, R.id.ratingbar_evaluate_rating, "field 'evaluateRating'");
    view = finder.findRequiredView(source, R.id.img_traveldetail_driveravatar, "field 'driverImageView'");
    target.driverImageView = finder.castView(view, R.id.img_traveldetail_driveravatar, "field 'driverImageView'");
    // The back, submit and show-detail views are only made clickable, not stored, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_evaluate_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_evaluate_show_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fifteen stored fields are reset to null; the click listeners set in bind are left on
   * their views.
   */
  @Override public void unbind(T target) {
    target.historyOrderTextView = null;
    target.priceTextView = null;
    target.startTextView = null;
    target.toTextView = null;
    target.distanceTextView = null;
    target.sumTimeTextView = null;
    target.arriveTimeTextView = null;
    target.speedTextView = null;
    target.detailLayout = null;
    target.showdetailTextView = null;
    target.driverNameTextView = null;
    target.driverCompanyTextView = null;
    target.driverPlateNumberTextView = null;
    target.evaluateRating = null;
    target.driverImageView = null;
  }
}

/*
 * Connects a PayFragment to the views of its layout for ButterKnife. bind looks up each id under
 * the source view, stores eleven views in the fragment's fields and routes taps on six views to
 * the fragment's onClick, while unbind sets all eleven fields back to null. The two radio buttons
 * and the submit view are both stored and clickable. The top-bar back view and the two payment
 * rows are only clickable. Each lookup is required, so the layout must contain every id.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class PayFragment$$ViewBinder<T extends PayFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The eight text fields are looked up and cast one after another; each castView checks that
    // the found view fits the field's declared type.
    view = finder.findRequiredView(source, R.id.txt_pay_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.txt_pay_price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.txt_pay_departure, "field 'departureText'");
    target.departureText = finder.castView(view, R.id.txt_pay_departure, "field 'departureText'");
    view = finder.findRequiredView(source, R.id.txt_pay_destination, "field 'destinationText'");
    target.destinationText = finder.castView(view, R.id.txt_pay_destination, "field 'destinationText'");
    view = finder.findRequiredView(source, R.id.txt_pay_distance, "field 'distanceText'");
    target.distanceText = finder.castView(view, R.id.txt_pay_distance, "field 'distanceText'");
    view = finder.findRequiredView(source, R.id.txt_pay_arrive_time, "field 'arriveTimeText'");
    target.arriveTimeText = finder.castView(view, R.id.txt_pay_arrive_time, "field 'arriveTimeText'");
    view = finder.findRequiredView(source, R.id.txt_pay_sum_time, "field 'sumTimeText'");
    target.sumTimeText = finder.castView(view, R.id.txt_pay_sum_time, "field 'sumTimeText'");
    view = finder.findRequiredView(source, R.id.txt_pay_speed, "field 'speedText'");
    target.speedText = finder.castView(view, R.id.txt_pay_speed, "field 'speedText'");
    view = finder.findRequiredView(source, R.id.txt_pay_price_information, "field 'priceInformationText'");
    target.priceInformationText = finder.castView(view, R.id.txt_pay_price_information, "field 'priceInformationText'");
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.radiobutton_pay_wechat, "field 'wechatRadioButton' and method 'onClick'");
    target.wechatRadioButton = finder.castView(view, R.id.radiobutton_pay_wechat, "field 'wechatRadioButton'");
    // DebouncingOnClickListener lets one tap through and ignores others on any debounced view
    // until a main-thread reset runs. A fast double tap on submit therefore calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radiobutton_pay_alipay, "field 'alipayRadioButton' and method 'onClick'");
    target.alipayRadioButton = finder.castView(view, R.id.radiobutton_pay_alipay, "field 'alipayRadioButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_pay_submit, "field 'paySubmitButton' and method 'onClick'");
    target.paySubmitButton = finder.castView(view, R.id.txt_pay_submit, "field 'paySubmitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The payment rows share onClick with their radio buttons, so a tap on a row selects the same
    // method as a tap on its button.
    view = finder.findRequiredView(source, R.id.layout_pay_wechatpay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pay_alipay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the eleven field references only; the six listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.priceText = null;
    target.departureText = null;
    target.destinationText = null;
    target.distanceText = null;
    target.arriveTimeText = null;
    target.sumTimeText = null;
    target.speedText = null;
    target.priceInformationText = null;
    target.wechatRadioButton = null;
    target.alipayRadioButton = null;
    target.paySubmitButton = null;
  }
}

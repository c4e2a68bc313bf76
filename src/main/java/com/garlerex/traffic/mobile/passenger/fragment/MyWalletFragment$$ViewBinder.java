/*
 * Connects a MyWalletFragment to its inflated layout for ButterKnife. bind looks up each id under
 * the source view, stores three text views in the fragment's fields and sends taps on four views
 * to the fragment's onClick. unbind clears the fields again. Every lookup is required, so bind
 * fails on a layout that lacks any of these ids.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class MyWalletFragment$$ViewBinder<T extends MyWalletFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent under source, and the quoted text names the
    // target in that error. castView then checks that the view has the field's type.
    view = finder.findRequiredView(source, R.id.txt_mywallet_coupon, "field 'couponTextView'");
    target.couponTextView = finder.castView(view, R.id.txt_mywallet_coupon, "field 'couponTextView'");
    view = finder.findRequiredView(source, R.id.txt_mywallet_balance, "field 'balanceTextView'");
    target.balanceTextView = finder.castView(view, R.id.txt_mywallet_balance, "field 'balanceTextView'");
    view = finder.findRequiredView(source, R.id.txt_mywallet_point, "field 'pointTextView'");
    target.pointTextView = finder.castView(view, R.id.txt_mywallet_point, "field 'pointTextView'");
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    // DebouncingOnClickListener ignores further taps on any debounced view until a reset posted to
    // the main thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mywallet_my_balance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mywallet_my_coupon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_mywallet_faq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three field references are cleared; the click listeners set in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.couponTextView = null;
    target.balanceTextView = null;
    target.pointTextView = null;
  }
}

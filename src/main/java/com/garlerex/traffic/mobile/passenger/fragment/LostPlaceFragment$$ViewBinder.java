/*
 * Wires a LostPlaceFragment to its layout. bind looks up seven place text views plus the back and
 * submit buttons inside source, and stores the seven place views in the fragment's fields. It
 * sends all nine clicks to the fragment's single onClick, which tells them apart by view id.
 * unbind clears the seven fields, and they stay null until the next bind.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

/**
 * T is bounded to LostPlaceFragment so that bind can set the fragment's package-private view
 * fields and call its onClick directly.
 */
public class LostPlaceFragment$$ViewBinder<T extends com.garlerex.traffic.mobile.passenger.fragment.LostPlaceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting this description, when the layout has no view with this id,
    // so a broken layout id shows up at bind time.
    view = finder.findRequiredView(source, R.id.txt_lostplace_1, "field 'lostPlaceTextView1' and method 'onClick'");
    // castView converts the found View to the field's TextView type, and fails with the quoted
    // description for a view of another class.
    target.lostPlaceTextView1 = finder.castView(view, R.id.txt_lostplace_1, "field 'lostPlaceTextView1'");
    // The debouncing listener drops a tap that arrives before the re-enable step queued by the
    // previous tap has run on the main thread. That holds across every such listener, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_2, "field 'lostPlaceTextView2' and method 'onClick'");
    target.lostPlaceTextView2 = finder.castView(view, R.id.txt_lostplace_2, "field 'lostPlaceTextView2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_3, "field 'lostPlaceTextView3' and method 'onClick'");
    target.lostPlaceTextView3 = finder.castView(view, R.id.txt_lostplace_3, "field 'lostPlaceTextView3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_4, "field 'lostPlaceTextView4' and method 'onClick'");
    target.lostPlaceTextView4 = finder.castView(view, R.id.txt_lostplace_4, "field 'lostPlaceTextView4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_5, "field 'lostPlaceTextView5' and method 'onClick'");
    target.lostPlaceTextView5 = finder.castView(view, R.id.txt_lostplace_5, "field 'lostPlaceTextView5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_6, "field 'lostPlaceTextView6' and method 'onClick'");
    target.lostPlaceTextView6 = finder.castView(view, R.id.txt_lostplace_6, "field 'lostPlaceTextView6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_7, "field 'lostPlaceTextView7' and method 'onClick'");
    target.lostPlaceTextView7 = finder.castView(view, R.id.txt_lostplace_7, "field 'lostPlaceTextView7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and submit buttons get click routing only; no field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lostplace_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset; the listeners set in bind stay attached to the views.
    target.lostPlaceTextView1 = null;
    target.lostPlaceTextView2 = null;
    target.lostPlaceTextView3 = null;
    target.lostPlaceTextView4 = null;
    target.lostPlaceTextView5 = null;
    target.lostPlaceTextView6 = null;
    target.lostPlaceTextView7 = null;
  }
}

/*
 * Connects a LostAndFoundFragment to its inflated views. bind stores the mobile field, the
 * description field and the lost-place label in the fragment. It sends taps on the back control,
 * the submit button and the lost-place row to the fragment's single onClick, each through a
 * debouncing listener, and onClick tells them apart by view id. unbind clears only the three
 * fields, so the click listeners stay on their views.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class LostAndFoundFragment$$ViewBinder<T extends LostAndFoundFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type raises an error whose message names the field or
    // method passed as the last argument.
    view = (View) finder.findRequiredView(source, R.id.edit_lostandfound_mobile, "field 'mobileNumberEditText'");
    target.mobileNumberEditText = (EditText) finder.castView(view, R.id.edit_lostandfound_mobile, "field 'mobileNumberEditText'");
    view = (View) finder.findRequiredView(source, R.id.edit_lostandfound_describe, "field 'describeEditText'");
    target.describeEditText = (EditText) finder.castView(view, R.id.edit_lostandfound_describe, "field 'describeEditText'");
    view = (View) finder.findRequiredView(source, R.id.txt_lostandfound_lostplace, "field 'lostPlaceTextView'");
    target.lostPlaceTextView = (TextView) finder.castView(view, R.id.txt_lostandfound_lostplace, "field 'lostPlaceTextView'");
    view = (View) finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txt_lostandfound_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_lostandfound_lostplace, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mobileNumberEditText = null;
    target.describeEditText = null;
    target.lostPlaceTextView = null;
  }
}

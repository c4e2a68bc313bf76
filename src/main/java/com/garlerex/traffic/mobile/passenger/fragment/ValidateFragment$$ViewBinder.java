/*
 * Binds ValidateFragment's view fields and click handling to an inflated view tree. bind looks up
 * each required view by resource id and casts it into the matching field on target. It then
 * attaches a debouncing click listener to the submit, get-code and top-bar back views, and each
 * listener forwards to target.onClick. unbind clears the five view fields. bind must run before
 * any of those fields are read.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class ValidateFragment$$ViewBinder<T extends ValidateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description, when source has no view with this id,
    // so every id bound here must exist in the layout that is passed in.
    view = finder.findRequiredView(source, R.id.edit_validate_mobile, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.edit_validate_mobile, "field 'mobileEdit'");
    view = finder.findRequiredView(source, R.id.edit_validate_verify_code, "field 'verifyCodeEdit'");
    target.verifyCodeEdit = finder.castView(view, R.id.edit_validate_verify_code, "field 'verifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.txt_validate_submit, "field 'submitButton' and method 'onClick'");
    target.submitButton = finder.castView(view, R.id.txt_validate_submit, "field 'submitButton'");
    // The listener is set on the found view rather than the cast field (both are the same object),
    // and debouncing suppresses rapid repeat taps before they reach onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_validate_get_verify_code, "field 'getVerifyCodeButton' and method 'onClick'");
    target.getVerifyCodeButton = finder.castView(view, R.id.txt_validate_get_verify_code, "field 'getVerifyCodeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.checkbox_validate_agree, "field 'agreeCheckBox'");
    target.agreeCheckBox = finder.castView(view, R.id.checkbox_validate_agree, "field 'agreeCheckBox'");
    // The back view is only given a listener and no field receives it, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mobileEdit = null;
    target.verifyCodeEdit = null;
    target.submitButton = null;
    target.getVerifyCodeButton = null;
    target.agreeCheckBox = null;
  }
}

/*
 * Wires CancelTravelFragment to its layout. bind looks up each required view in source by id and
 * stores the four reason TextViews and the other-reason EditText in the target's fields. It gives
 * the reason views, the back and special top-bar buttons and the submit button a click listener
 * that forwards to target.onClick. unbind only clears the five stored fields.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class CancelTravelFragment$$ViewBinder<T extends CancelTravelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method that needed the view, for that error message.
    view = finder.findRequiredView(source, R.id.txt_canceltravel_reason_1, "field 'resaon1TextView' and method 'onClick'");
    target.resaon1TextView = finder.castView(view, R.id.txt_canceltravel_reason_1, "field 'resaon1TextView'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_canceltravel_reason_2, "field 'resaon2TextView' and method 'onClick'");
    target.resaon2TextView = finder.castView(view, R.id.txt_canceltravel_reason_2, "field 'resaon2TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_canceltravel_reason_3, "field 'resaon3TextView' and method 'onClick'");
    target.resaon3TextView = finder.castView(view, R.id.txt_canceltravel_reason_3, "field 'resaon3TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_canceltravel_reason_4, "field 'resaon4TextView' and method 'onClick'");
    target.resaon4TextView = finder.castView(view, R.id.txt_canceltravel_reason_4, "field 'resaon4TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The EditText gets no click listener; the fragment reads its text when the cancel request is
    // built.
    view = finder.findRequiredView(source, R.id.edit_canceltravel_reason_other, "field 'otherResaonEditView'");
    target.otherResaonEditView = finder.castView(view, R.id.edit_canceltravel_reason_other, "field 'otherResaonEditView'");
    // These three views are looked up only for their listeners and are not stored on the target.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_topbar_special, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_canceltravel_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners stay attached to the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.resaon1TextView = null;
    target.resaon2TextView = null;
    target.resaon3TextView = null;
    target.resaon4TextView = null;
    target.otherResaonEditView = null;
  }
}

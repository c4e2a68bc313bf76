/*
 * Connects the complain screen's views to a ComplainFragment. bind looks up each required view in
 * the source by resource id. It stores the six reason TextViews and the other-reason EditText in
 * the fragment's fields, and routes clicks on the reasons, the top-bar back button and the submit
 * button to the fragment's single onClick. unbind clears those fields again, so the fragment may
 * use them only between bind and unbind.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

/**
 * Typed to T so the same binder also serves subclasses of ComplainFragment.
 */
public class ComplainFragment$$ViewBinder<T extends ComplainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the layout has no view with this id; the quoted text
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.txt_complain_reason_1, "field 'resaon1TextView' and method 'onClick'");
    target.resaon1TextView = finder.castView(view, R.id.txt_complain_reason_1, "field 'resaon1TextView'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_complain_reason_2, "field 'resaon2TextView' and method 'onClick'");
    target.resaon2TextView = finder.castView(view, R.id.txt_complain_reason_2, "field 'resaon2TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_complain_reason_3, "field 'resaon3TextView' and method 'onClick'");
    target.resaon3TextView = finder.castView(view, R.id.txt_complain_reason_3, "field 'resaon3TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_complain_reason_4, "field 'resaon4TextView' and method 'onClick'");
    target.resaon4TextView = finder.castView(view, R.id.txt_complain_reason_4, "field 'resaon4TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_complain_reason_5, "field 'resaon5TextView' and method 'onClick'");
    target.resaon5TextView = finder.castView(view, R.id.txt_complain_reason_5, "field 'resaon5TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_complain_reason_6, "field 'resaon6TextView' and method 'onClick'");
    target.resaon6TextView = finder.castView(view, R.id.txt_complain_reason_6, "field 'resaon6TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit field gets no listener here; its text is read only when the complaint is submitted.
    view = finder.findRequiredView(source, R.id.edit_complain_reason_other, "field 'otherResaonEditView'");
    target.otherResaonEditView = finder.castView(view, R.id.edit_complain_reason_other, "field 'otherResaonEditView'");
    // Back and submit are looked up only to attach a listener, so no field holds them and unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_complain_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.resaon1TextView = null;
    target.resaon2TextView = null;
    target.resaon3TextView = null;
    target.resaon4TextView = null;
    target.resaon5TextView = null;
    target.resaon6TextView = null;
    target.otherResaonEditView = null;
  }
}

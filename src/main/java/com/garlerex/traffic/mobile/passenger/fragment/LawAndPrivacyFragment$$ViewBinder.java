/*
 * Connects a LawAndPrivacyFragment to its layout through ButterKnife. bind finds each required
 * view by id and stores the web, text and marker views in the fragment's fields. It then hooks
 * three clickable views to the fragment's onClick through debouncing listeners, and unbind clears
 * the five fields. A missing id makes findRequiredView throw with the given description.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class LawAndPrivacyFragment$$ViewBinder<T extends com.garlerex.traffic.mobile.passenger.fragment.LawAndPrivacyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_lawandprivacy, "field 'contentWebView'");
    target.contentWebView = finder.castView(view, R.id.webview_lawandprivacy, "field 'contentWebView'");
    view = finder.findRequiredView(source, R.id.txt_lawandprivacy_law, "field 'lawButton'");
    target.lawButton = finder.castView(view, R.id.txt_lawandprivacy_law, "field 'lawButton'");
    view = finder.findRequiredView(source, R.id.txt_lawandprivacy_privacy, "field 'privacyButton'");
    target.privacyButton = finder.castView(view, R.id.txt_lawandprivacy_privacy, "field 'privacyButton'");
    view = finder.findRequiredView(source, R.id.view_lawandprivacy_law, "field 'lawViewLine'");
    // The two marker views are declared as plain View, so they are stored without a cast.
    target.lawViewLine = view;
    view = finder.findRequiredView(source, R.id.view_lawandprivacy_privacy, "field 'privacyViewLine'");
    target.privacyViewLine = view;
    // These three views are only made clickable, not stored; each listener forwards the clicked
    // view so onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_lawandprivacy_law, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_lawandprivacy_privacy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.contentWebView = null;
    target.lawButton = null;
    target.privacyButton = null;
    target.lawViewLine = null;
    target.privacyViewLine = null;
  }
}

/*
 * Connects SettingFragment to its inflated layout through ButterKnife's ViewBinder contract: bind
 * looks up the version TextView and seven clickable views by id, and unbind releases the view
 * reference. Every click listener forwards to the single target.onClick, which tells the views
 * apart by id, so a new clickable row needs both a lookup here and a new case there.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted description only
   * names the field or method in that error, so the layout must contain all eight ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_setting_version, "field 'versionText'");
    target.versionText = finder.castView(view, R.id.txt_setting_version, "field 'versionText'");
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat taps before they reach doClick; each of the
    // seven listeners in this method is identical apart from the id it is attached to.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting_help_and_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting_frequently_used_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting_law_and_privacy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting_version_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only versionText is cleared; the anonymous click listeners stay on the views and keep their
   * reference to target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.versionText = null;
  }
}

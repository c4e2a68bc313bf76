/*
 * Wires the user center fragment to its layout. It looks up the phone number text and the round
 * avatar by id and stores them in the fragment's fields. It then gives eight rows and buttons a
 * click listener that forwards to the fragment's single onClick. bind must run after the layout is
 * inflated and before the fields are read; unbind clears only the two fields.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view. Each lookup is required, so a layout missing any of these
   * ids makes binding fail rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_mobile, "field 'userMobileTextView'");
    target.userMobileTextView = (TextView) finder.castView(view, R.id.txt_usercenter_mobile, "field 'userMobileTextView'");
    view = (View) finder.findRequiredView(source, R.id.img_usercenter_useravatar, "field 'avatarImageView'");
    target.avatarImageView = (CircleImageView) finder.castView(view, R.id.img_usercenter_useravatar, "field 'avatarImageView'");
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_share, "method 'onClick'");
    // Butter Knife's debouncing listener drops a click that comes before the next frame after an
    // earlier one, so a double tap on any of these rows acts only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_usercenter_main, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_usercenter_information, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_mytravel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_mywallet, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_messagecenter, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_setting, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.txt_usercenter_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the two view fields are reset. The click listeners stay on the views, and they keep a
   * reference to the target until the views themselves are dropped.
   */
  @Override public void unbind(T target) {
    target.userMobileTextView = null;
    target.avatarImageView = null;
  }
}

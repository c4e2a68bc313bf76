/*
 * Wires the profile page to its layout. Six views showing nickname, gender, age, phone, signature
 * and avatar are looked up by id into the fragment's fields. The top bar back button and six rows
 * get click listeners that all call the fragment's onClick. The value views and the rows have
 * separate ids, and the row, not the text inside it, is what onClick receives.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class UserInfomationFragment$$ViewBinder<T extends UserInfomationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from the layout, including the top bar's back text, makes binding fail instead
   * of leaving a field null. Every layout given to this fragment must therefore contain all
   * thirteen ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_userinformation_nickname, "field 'nickNameTextView'");
    target.nickNameTextView = (TextView) finder.castView(view, R.id.txt_userinformation_nickname, "field 'nickNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.txt_userinformation_gender, "field 'genderTextView'");
    target.genderTextView = (TextView) finder.castView(view, R.id.txt_userinformation_gender, "field 'genderTextView'");
    view = (View) finder.findRequiredView(source, R.id.txt_userinformation_age, "field 'ageTextView'");
    target.ageTextView = (TextView) finder.castView(view, R.id.txt_userinformation_age, "field 'ageTextView'");
    view = (View) finder.findRequiredView(source, R.id.txt_userinformation_mobile, "field 'mobileTextView'");
    target.mobileTextView = (TextView) finder.castView(view, R.id.txt_userinformation_mobile, "field 'mobileTextView'");
    view = (View) finder.findRequiredView(source, R.id.txt_userinformation_sign, "field 'signTextView'");
    target.signTextView = (TextView) finder.castView(view, R.id.txt_userinformation_sign, "field 'signTextView'");
    view = (View) finder.findRequiredView(source, R.id.img_userinformation_avatar, "field 'avatarImageView'");
    target.avatarImageView = (CircleImageView) finder.castView(view, R.id.img_userinformation_avatar, "field 'avatarImageView'");
    // Debouncing drops a second tap that comes before the next frame, so one double tap cannot pop
    // back twice.
    view = (View) finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_userinformation_useravatar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_userinformation_nickname, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_userinformation_gender, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_userinformation_age, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The mobile row gets a listener too, though the fragment's onClick has no case for it.
    view = (View) finder.findRequiredView(source, R.id.layout_userinformation_mobile, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_userinformation_sign, "method 'onClick'");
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
   * Only the six view fields are cleared, so the fragment stops holding its old views. The click
   * listeners stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.nickNameTextView = null;
    target.genderTextView = null;
    target.ageTextView = null;
    target.mobileTextView = null;
    target.signTextView = null;
    target.avatarImageView = null;
  }
}

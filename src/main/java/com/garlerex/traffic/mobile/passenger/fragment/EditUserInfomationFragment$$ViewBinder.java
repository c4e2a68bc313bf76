/*
 * Wires the edit-profile fragment's views and click handling onto a fragment instance and clears
 * those references again. bind() looks up each view by id in the source, casts it into the
 * matching target field, and sends clicks on the gender radio buttons, the gender rows, the
 * top-bar buttons and the clear icon to the single target.onClick(View). unbind() nulls every
 * field that bind() assigned, so bind() must run before the fields are read.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class EditUserInfomationFragment$$ViewBinder<T extends EditUserInfomationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the source instead of returning null. The
    // quoted description only names the field or method in that failure message. castView then
    // narrows the View to the field's declared type.
    view = finder.findRequiredView(source, R.id.layout_edituserinformation_mobile, "field 'mobileEditLayout'");
    target.mobileEditLayout = finder.castView(view, R.id.layout_edituserinformation_mobile, "field 'mobileEditLayout'");
    view = finder.findRequiredView(source, R.id.layout_edituserinformation_normal, "field 'normalEditLayout'");
    target.normalEditLayout = finder.castView(view, R.id.layout_edituserinformation_normal, "field 'normalEditLayout'");
    view = finder.findRequiredView(source, R.id.layout_edituserinformation_sign, "field 'signEditLayout'");
    target.signEditLayout = finder.castView(view, R.id.layout_edituserinformation_sign, "field 'signEditLayout'");
    view = finder.findRequiredView(source, R.id.layout_edituserinformation_gender, "field 'genderChoseLayout'");
    target.genderChoseLayout = finder.castView(view, R.id.layout_edituserinformation_gender, "field 'genderChoseLayout'");
    view = finder.findRequiredView(source, R.id.txt_edituserinfromation_verification, "field 'verificationButton'");
    target.verificationButton = finder.castView(view, R.id.txt_edituserinfromation_verification, "field 'verificationButton'");
    // The gender radio buttons both fill a field and get a listener, so one lookup serves both
    // roles. The listener only forwards to target.onClick, where the switch on the view id decides
    // what happens.
    view = finder.findRequiredView(source, R.id.radiobutton_edituserinformation_gender_male, "field 'maleRadioButton' and method 'onClick'");
    target.maleRadioButton = finder.castView(view, R.id.radiobutton_edituserinformation_gender_male, "field 'maleRadioButton'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched on the main thread. This keeps a double tap from, for example, saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radiobutton_edituserinformation_gender_female, "field 'femaleRadioButton' and method 'onClick'");
    target.femaleRadioButton = finder.castView(view, R.id.radiobutton_edituserinformation_gender_female, "field 'femaleRadioButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_edituserinfromation_mobile, "field 'mobileEditText'");
    target.mobileEditText = finder.castView(view, R.id.edit_edituserinfromation_mobile, "field 'mobileEditText'");
    view = finder.findRequiredView(source, R.id.txt_edituserinfromation_notice_sign, "field 'signEditText'");
    target.signEditText = finder.castView(view, R.id.txt_edituserinfromation_notice_sign, "field 'signEditText'");
    view = finder.findRequiredView(source, R.id.edit_userInformation, "field 'userInformationEdit'");
    target.userInformationEdit = finder.castView(view, R.id.edit_userInformation, "field 'userInformationEdit'");
    view = finder.findRequiredView(source, R.id.txt_edituserinfromation_notice, "field 'changeMobileNoticeText'");
    target.changeMobileNoticeText = finder.castView(view, R.id.txt_edituserinfromation_notice, "field 'changeMobileNoticeText'");
    // These ids get a listener but no field. The fragment reaches them only through the View
    // passed to onClick.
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
    view = finder.findRequiredView(source, R.id.img_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The gender rows route to the same handler as the radio buttons inside them. Tapping anywhere
    // on a row therefore selects that gender.
    view = finder.findRequiredView(source, R.id.layout_edituserinformation_gender_male, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_edituserinformation_gender_female, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here; listeners set in bind() stay on the views. Clearing the fields
   * lets the fragment drop its references once its view is gone.
   */
  @Override public void unbind(T target) {
    target.mobileEditLayout = null;
    target.normalEditLayout = null;
    target.signEditLayout = null;
    target.genderChoseLayout = null;
    target.verificationButton = null;
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.mobileEditText = null;
    target.signEditText = null;
    target.userInformationEdit = null;
    target.changeMobileNoticeText = null;
  }
}

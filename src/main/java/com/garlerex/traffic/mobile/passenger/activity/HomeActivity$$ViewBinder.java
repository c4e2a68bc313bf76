/*
 * Attaches HomeActivity's view fields to the views in its layout and sends clicks on nine of them
 * to the activity's single onClick(View) handler. bind resolves each resource id through the
 * ButterKnife Finder, casts the view to the field's declared type and, for clickable views,
 * installs a DebouncingOnClickListener that forwards the clicked view. unbind clears the same
 * fifteen fields that bind sets. bind has to run after the activity's layout exists, because every
 * lookup is required and fails when its id is not found in source. unbind belongs after the views
 * are no longer used.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

/**
 * Typed on T so that a subclass of HomeActivity can be bound too. The fields are written directly,
 * which requires them to be non-private and visible from this package.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through the same steps: findRequiredView, then castView into the field, then an
   * optional click listener. The quoted strings only label the field and method in the error
   * raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View backButtonView;
    backButtonView = finder.findRequiredView(source, R.id.txt_main_back, "field 'backButton' and method 'onClick'");
    target.backButton = finder.castView(backButtonView, R.id.txt_main_back, "field 'backButton'");
    // The listener captures the final target, so every forwarded click reaches the activity passed
    // to this bind call. onClick gets the clicked view as p0 and has to tell the nine sources
    // apart by it.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View priceLayoutView;
    // priceLayout is a container but still forwards its clicks, so a tap on it that no clickable
    // child consumes also reaches onClick.
    priceLayoutView = finder.findRequiredView(source, R.id.layout_main_price, "field 'priceLayout' and method 'onClick'");
    target.priceLayout = finder.castView(priceLayoutView, R.id.layout_main_price, "field 'priceLayout'");
    priceLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View callTaxiViewView;
    callTaxiViewView = finder.findRequiredView(source, R.id.txt_main_calltaxi, "field 'callTaxiView' and method 'onClick'");
    target.callTaxiView = finder.castView(callTaxiViewView, R.id.txt_main_calltaxi, "field 'callTaxiView'");
    callTaxiViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two top-bar layouts, titleView, operationLayout, imgStartMark and priceText are bound as
    // fields only, and clicks on them are not forwarded here.
    View callTaxiTopBarLayoutView;
    callTaxiTopBarLayoutView = finder.findRequiredView(source, R.id.layout_main_topbar_calltaxi, "field 'callTaxiTopBarLayout'");
    target.callTaxiTopBarLayout = finder.castView(callTaxiTopBarLayoutView, R.id.layout_main_topbar_calltaxi, "field 'callTaxiTopBarLayout'");
    View normalTopBarLayoutView;
    normalTopBarLayoutView = finder.findRequiredView(source, R.id.layout_main_topbar_normal, "field 'normalTopBarLayout'");
    target.normalTopBarLayout = finder.castView(normalTopBarLayoutView, R.id.layout_main_topbar_normal, "field 'normalTopBarLayout'");
    View titleViewView;
    titleViewView = finder.findRequiredView(source, R.id.txt_main_title, "field 'titleView'");
    target.titleView = finder.castView(titleViewView, R.id.txt_main_title, "field 'titleView'");
    View operationLayoutView;
    operationLayoutView = finder.findRequiredView(source, R.id.layout_main_operation, "field 'operationLayout'");
    target.operationLayout = finder.castView(operationLayoutView, R.id.layout_main_operation, "field 'operationLayout'");
    View specialButtonView;
    specialButtonView = finder.findRequiredView(source, R.id.txt_main_special, "field 'specialButton' and method 'onClick'");
    target.specialButton = finder.castView(specialButtonView, R.id.txt_main_special, "field 'specialButton'");
    specialButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View departureTextViewView;
    departureTextViewView = finder.findRequiredView(source, R.id.txt_main_departure, "field 'departureTextView' and method 'onClick'");
    target.departureTextView = finder.castView(departureTextViewView, R.id.txt_main_departure, "field 'departureTextView'");
    departureTextViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View destinationTextViewView;
    destinationTextViewView = finder.findRequiredView(source, R.id.txt_main_destination, "field 'destinationTextView' and method 'onClick'");
    target.destinationTextView = finder.castView(destinationTextViewView, R.id.txt_main_destination, "field 'destinationTextView'");
    destinationTextViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View imgStartMarkView;
    imgStartMarkView = finder.findRequiredView(source, R.id.img_main_location, "field 'imgStartMark'");
    target.imgStartMark = finder.castView(imgStartMarkView, R.id.img_main_location, "field 'imgStartMark'");
    View priceTextView;
    priceTextView = finder.findRequiredView(source, R.id.txt_main_price, "field 'priceText'");
    target.priceText = finder.castView(priceTextView, R.id.txt_main_price, "field 'priceText'");
    View driverInforImageViewView;
    // driverInforImageView, findMySelf and avatarImageView are the last clickable views. Adding a
    // new clickable view needs the same three steps here plus a matching null in unbind.
    driverInforImageViewView = finder.findRequiredView(source, R.id.img_home_show_driver_infor, "field 'driverInforImageView' and method 'onClick'");
    target.driverInforImageView = finder.castView(driverInforImageViewView, R.id.img_home_show_driver_infor, "field 'driverInforImageView'");
    driverInforImageViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View findMySelfView;
    findMySelfView = finder.findRequiredView(source, R.id.img_home_find_myself, "field 'findMySelf' and method 'onClick'");
    target.findMySelf = finder.castView(findMySelfView, R.id.img_home_find_myself, "field 'findMySelf'");
    findMySelfView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View avatarImageViewView;
    avatarImageViewView = finder.findRequiredView(source, R.id.img_main_useravatar, "field 'avatarImageView' and method 'onClick'");
    target.avatarImageView = finder.castView(avatarImageViewView, R.id.img_main_useravatar, "field 'avatarImageView'");
    avatarImageViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Dropping every reference lets the views be collected while the activity object still lives.
   * The listeners set in bind stay on the views, so any field that onClick reads is null after
   * this call.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.priceLayout = null;
    target.callTaxiView = null;
    target.callTaxiTopBarLayout = null;
    target.normalTopBarLayout = null;
    target.titleView = null;
    target.operationLayout = null;
    target.specialButton = null;
    target.departureTextView = null;
    target.destinationTextView = null;
    target.imgStartMark = null;
    target.priceText = null;
    target.driverInforImageView = null;
    target.findMySelf = null;
    target.avatarImageView = null;
  }
}

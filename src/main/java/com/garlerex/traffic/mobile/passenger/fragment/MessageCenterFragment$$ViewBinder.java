/*
 * Connects a MessageCenterFragment to its layout. bind stores the message list and the empty-state
 * layout in the fragment's fields and routes debounced back-button clicks to its onClick. unbind
 * clears the two fields.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garlerex.traffic.mobile.passenger.R;

public class MessageCenterFragment$$ViewBinder<T extends com.garlerex.traffic.mobile.passenger.fragment.MessageCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_messagecenter_message, "field 'messageListView'");
    target.messageListView = finder.castView(view, R.id.listview_messagecenter_message, "field 'messageListView'");
    view = finder.findRequiredView(source, R.id.layout_messagecenter_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.layout_messagecenter_empty, "field 'emptyView'");
    // The back button gets only click routing and no field; if this id is missing from the layout,
    // findRequiredView throws here.
    view = finder.findRequiredView(source, R.id.txt_topbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.messageListView = null;
    target.emptyView = null;
  }
}

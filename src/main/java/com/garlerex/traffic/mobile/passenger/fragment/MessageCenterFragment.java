/*
 * Shows the message center screen. onCreateView inflates and binds the layout, sets the top-bar
 * title, and links the message list to its empty-state layout. The only action is the back button,
 * which closes the keyboard and pops this fragment.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

public class MessageCenterFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.listview_messagecenter_message)
    ListView messageListView;
    @Bind(R.id.layout_messagecenter_empty)
    RelativeLayout emptyView;

    public static MessageCenterFragment newInstance() {
        MessageCenterFragment fragment = new MessageCenterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_center, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.messagecenter));
        // Taps on the root also reach onClick, which closes the keyboard and does nothing else for
        // an id that matches no case.
        rootView.setOnClickListener(this);
        initView();
        return rootView;
    }

    private void initView() {
        // The ListView shows emptyView in place of itself whenever it has no adapter or its
        // adapter is empty, and hides emptyView otherwise.
        messageListView.setEmptyView(emptyView);
    }

    @OnClick({R.id.txt_topbar_back})
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                return;
        }
    }
}

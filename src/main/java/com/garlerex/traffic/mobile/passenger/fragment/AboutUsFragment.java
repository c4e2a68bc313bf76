/*
 * Shows a static page under the shared top bar; back pops it through mFragmentChangeListener.
 * Root-view clicks also reach onClick, where closeKeyboard runs before the id switch and the
 * default case ignores the root's id, so a tap on blank space only hides the keyboard.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

/**
 * 关于我们：静态介绍文字（在布局中）
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * No arguments are set, because the page needs none.
     */
    public static AboutUsFragment newInstance() {
        AboutUsFragment fragment = new AboutUsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        initTopBar(rootView, getString(R.string.aboutus_title));
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the About screen: the shared top bar, the app's version name filled into a format string,
 * and one row that leads to About Us. The root view, the back button and that row all share
 * onClick, which closes the keyboard first and then switches on the view id. Navigation is
 * delegated to mFragmentChangeListener with a FragmentType, PopBack for back.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

/**
 * 关于：应用名称、版本号，以及进入"关于我们"的入口
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        initTopBar(rootView, getString(R.string.aboutpage_title));
        // 点击空白处只关闭键盘
        rootView.setOnClickListener(this);
        // backButton is used only after initTopBar, the same order every fragment here keeps.
        backButton.setOnClickListener(this);
        rootView.findViewById(R.id.layout_about_about_us).setOnClickListener(this);
        TextView versionText = (TextView) rootView.findViewById(R.id.txt_about_version);
        // String.format puts the version name from Tools into the placeholder of
        // aboutpage_version.
        versionText.setText(String.format(getString(R.string.aboutpage_version), Tools.getCurrentVersionName(getActivity())));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.layout_about_about_us://关于我们
                mFragmentChangeListener.changeFragment(FragmentType.AboutUs, null);
                break;
            default:
                break;
        }
    }
}

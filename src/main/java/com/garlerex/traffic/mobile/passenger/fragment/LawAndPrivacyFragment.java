/*
 * Shows the law and privacy texts bundled in the app assets in one WebView with two tabs.
 * onCreateView binds the views and loads the law page. A tap on either tab layout loads its page
 * and recolours the tab labels and underline views through changeButtonStyle, while the back
 * control pops this fragment.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

/**
 * 法律与隐私界面
 */
public class LawAndPrivacyFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.webview_lawandprivacy)
    WebView contentWebView;

    @Bind(R.id.txt_lawandprivacy_law)
    TextView lawButton;

    @Bind(R.id.txt_lawandprivacy_privacy)
    TextView privacyButton;

    @Bind(R.id.view_lawandprivacy_law)
    View lawViewLine;

    @Bind(R.id.view_lawandprivacy_privacy)
    View privacyViewLine;

    /**
     * Needs no arguments, since both pages come from fixed asset paths.
     */
    public static LawAndPrivacyFragment newInstance() {
        LawAndPrivacyFragment fragment = new LawAndPrivacyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_law_and_privacy, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.law_and_privacy));
        // A tap on the root view reaches onClick with an id that matches no case, so it only
        // closes the keyboard.
        rootView.setOnClickListener(this);

        initView();
        return rootView;
    }

    private void initView() {
        // The first page is loaded without calling changeButtonStyle, so the tab styling at start
        // comes from the layout itself.
        contentWebView.loadUrl("file:///android_asset/law.htm");
    }

    @Override
    @OnClick({R.id.txt_topbar_back, R.id.layout_lawandprivacy_law, R.id.layout_lawandprivacy_privacy})
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.layout_lawandprivacy_law:
                contentWebView.loadUrl("file:///android_asset/law.htm");
                changeButtonStyle(v.getId());
                break;
            case R.id.layout_lawandprivacy_privacy:
                contentWebView.loadUrl("file:///android_asset/privacy.htm");
                changeButtonStyle(v.getId());
                break;
        }
    }

    /**
     * Turns the chosen tab's label green with its underline visible, and the other tab's label
     * black with its underline gone. Ids other than the two tab layouts change nothing.
     */
    public void changeButtonStyle(int id) {
        switch (id) {
            case R.id.layout_lawandprivacy_law:
                lawButton.setTextColor(getResources().getColor(R.color.text_color_green));
                privacyButton.setTextColor(getResources().getColor(R.color.text_color_black));
                lawViewLine.setVisibility(View.VISIBLE);
                privacyViewLine.setVisibility(View.GONE);
                break;
            case R.id.layout_lawandprivacy_privacy:
                lawButton.setTextColor(getResources().getColor(R.color.text_color_black));
                privacyButton.setTextColor(getResources().getColor(R.color.text_color_green));
                lawViewLine.setVisibility(View.GONE);
                privacyViewLine.setVisibility(View.VISIBLE);
                break;
        }
    }
}

/*
 * Shows the settings screen: onCreateView inflates the layout, binds views, sets the top bar title
 * and fills in the installed version name. Every tap on a bound row or button arrives at onClick,
 * which closes the keyboard and then either asks mFragmentChangeListener for another screen,
 * clears stored config on logout, or starts an asynchronous version check. That check posts a
 * request and, in its callback, hands a newer version to the hosting HomeActivity's dialog or
 * shows a toast saying the app is current.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCheckAppVersion;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 设置
 */
public class SettingFragment  extends BaseFragment implements View.OnClickListener {

    public static SettingFragment newInstance(){
        SettingFragment fragment= new SettingFragment();
        return fragment;
    }

    @Bind(R.id.txt_setting_version)
    TextView versionText ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before the setText below, because versionText is null until bind runs.
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.setting));
        // Taps on the root view also land in onClick; unless the root's id matches a case there,
        // they only close the keyboard.
        rootView.setOnClickListener(this);
        versionText.setText(Tools.getCurrentVersionName(getActivity()));
        return rootView;
    }

    /**
     * The ViewBinder in this package attaches these same seven ids, each through a debouncing
     * listener, so this method is their only click entry point.
     */
    @OnClick({R.id.txt_topbar_back, R.id.layout_setting_help_and_feedback,R.id.layout_setting_frequently_used_address,R.id.layout_setting_about,R.id.layout_setting_law_and_privacy,R.id.btn_setting_logout,R.id.layout_setting_version_update})
    public void onClick(View view) {
        closeKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.layout_setting_frequently_used_address://指定用车地址
                mFragmentChangeListener.changeFragment(FragmentType.FrequentlyUsedAddress, null);
                break;

            case R.id.layout_setting_version_update://检查版本更新

                api_CheckAppVersion();
                break;

            case R.id.layout_setting_help_and_feedback://帮助和反馈
                mFragmentChangeListener.changeFragment(FragmentType.HelpAndFeedback, null);
                break;
            case R.id.layout_setting_law_and_privacy://法律和隐私
                mFragmentChangeListener.changeFragment(FragmentType.LawAndPrivacy, null);
                break;
            case R.id.layout_setting_about://关于我们
                mFragmentChangeListener.changeFragment(FragmentType.About, null);
                break;
            case R.id.btn_setting_logout://退出账号
                // Logout clears stored config first, then issues two PopBack requests before
                // asking for the Validate screen, and the listener receives them in that order.
                Tools.clearConfig();//清除配置
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                mFragmentChangeListener.changeFragment(FragmentType.Validate, null);
                break;
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
        }
    }


    /**
     * 检查APP版本
     */
    public void api_CheckAppVersion() {
        Map<String, String> requesMap = new HashMap<>();
        requesMap.put("osType", "10");//安卓
        requesMap.put("osVersion", "");
        requesMap.put("appType", "40");//乘客端
        // The request carries the version code, not the version name that onCreateView shows in
        // versionText.
        requesMap.put("appVersion", Tools.getCurrentVersionCode(getActivity()));// 版本号
        // enqueue returns at once; the callback runs later on its own schedule, after this click
        // handler has finished.
        APIManager.getInstance().checkAppVersion(Tools.createRequestJsonObject(requesMap)).enqueue(new MyHttpCallBack<ResponseCheckAppVersion>(getActivity()) {
            @Override
            public void onResponse(Response<ResponseCheckAppVersion> response, Retrofit retrofit) {
                // The base MyHttpCallBack handling runs before any check here, even when the
                // fragment has since been detached.
                super.onResponse(response, retrofit);
                if (!isAdded()) {// the page was closed before the reply
                    return;
                }
                // A failed response, or one whose isEnableRun is false, ends here with neither
                // dialog nor toast. On success the data is stored on the host, so the cast
                // requires getActivity() to be a HomeActivity.
                if (response.isSuccess() && response.body().isEnableRun()) {
                    ((HomeActivity) getActivity()).mCheckAppVersion = response.body().getData();
                    // A non-null payload with a non-empty appVersion opens the host's update
                    // dialog with false as its second argument; a null payload or an empty
                    // appVersion shows the up-to-date toast instead.
                    if (((HomeActivity) getActivity()).mCheckAppVersion != null && !TextUtils.isEmpty(((HomeActivity) getActivity()).mCheckAppVersion.getAppVersion())) {
                        ((HomeActivity) getActivity()).dialog_getNewVersion(((HomeActivity) getActivity()).mCheckAppVersion,false);
                    } else {
                        Toast.makeText(getActivity(),R.string.newest_version,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}

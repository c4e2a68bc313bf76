/*
 * Shows the user center: the phone number kept in the app config, the avatar fetched from the
 * server, and rows that each ask the host's fragment-change listener for another page or pop back.
 * onCreateView inflates and binds the layout; initView then registers this fragment as
 * HomeActivity's static user-center listener, so the profile page can push a new avatar through
 * userInforChanged. Both avatar paths read the profile held by HomeActivity, so the host activity
 * must be a HomeActivity. Leaving the page reports UserCenter to the back listener in onPause.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;
import com.garlerex.traffic.mobile.passenger.listener.UserInformationChangedListener;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener,
        UserInformationChangedListener {

    @Bind(R.id.img_usercenter_useravatar)
    CircleImageView avatarImageView; // 用户头像
    @Bind(R.id.txt_usercenter_mobile)
    TextView userMobileTextView; // 用户手机号码

    /**
     * No arguments are put in a Bundle; the fragment takes everything it shows from the config and
     * the host activity.
     */
    public static UserCenterFragment newInstance() {
        UserCenterFragment userCenterFragment = new UserCenterFragment();
        return userCenterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this, rootView);
        // The root view also gets this fragment as its click listener, so taps on it go through
        // onClick; a root id that matches no case only closes the keyboard.
        rootView.setOnClickListener(this);
        initView();
        return rootView;
    }

    /** 初始化View */
    private void initView() {
        // The static field keeps only the last registered user center. The profile page calls it
        // from its onPause and after an avatar update.
        HomeActivity.mUserCenterChangedListener = this;
        userMobileTextView.setText(Tools.readFromConfig("mobile"));
        // The URL is the host string resource, then port 9090, then the picture path; for example,
        // pic "a.jpg" ends the URL in ":9090/a.jpg". The activity must be a HomeActivity; with
        // no user information loaded yet the avatar keeps its placeholder.
        if (((HomeActivity) getActivity()).getmUserInformation() != null) {
            ImageLoader.getInstance().displayImage(
                    "http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/"
                            + ((HomeActivity) getActivity()).getmUserInformation().getPic(), avatarImageView);
        }
    }

    @Override
    @OnClick(
            value = {R.id.layout_usercenter_main, R.id.txt_usercenter_share, R.id.txt_usercenter_back,
                    R.id.layout_usercenter_information, R.id.txt_usercenter_mytravel,
                    R.id.txt_usercenter_mywallet, R.id.txt_usercenter_messagecenter, R.id.txt_usercenter_setting
            }
    )
    public void onClick(View v) {
        // 关闭输入框
        closeKeyboard(getActivity());
        // Every case except share hands a FragmentType to the host listener; share stays on this
        // page.
        switch (v.getId()) {
            // Tapping the main area and the back button fall through to the same pop.
            case R.id.layout_usercenter_main: // 点击区域
            case R.id.txt_usercenter_back: // 左上角点击返回
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.layout_usercenter_information: // 个人资料
                mFragmentChangeListener.changeFragment(FragmentType.UserInformation,null);
                break;
            case R.id.txt_usercenter_mytravel: // 我的旅程
                mFragmentChangeListener.changeFragment(FragmentType.MyTravel,null);
                break;
            case R.id.txt_usercenter_mywallet: // 我的钱包
                mFragmentChangeListener.changeFragment(FragmentType.MyWallet,null);
                break;
            case R.id.txt_usercenter_messagecenter: // 消息中心
                mFragmentChangeListener.changeFragment(FragmentType.MessageCenter,null);
                break;
            case R.id.txt_usercenter_setting: // 系统设置
                mFragmentChangeListener.changeFragment(FragmentType.Setting, null);
                break;
            case R.id.txt_usercenter_share: // 分享应用
                showShare();
                break;
            default:
                break;
        }
    }

    /**
     * The argument is ignored: the URL is rebuilt from the profile HomeActivity holds, the same
     * way as in initView.
     */
    @Override
    public void userInforChanged(ResponseUserInformation.ResponseData userInformation) {
        if (((HomeActivity) getActivity()).getmUserInformation() != null) {
            ImageLoader.getInstance().displayImage(
                    "http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/"
                            + ((HomeActivity) getActivity()).getmUserInformation().getPic(), avatarImageView);
        }
    }

    /**
     * The back listener is told before super.onPause, with UserCenter as the page being left and
     * no data.
     */
    @Override
    public void onPause() {
        mFragmentBackListener.onFragmentBack(FragmentType.UserCenter, null);
        super.onPause();
    }
}

/*
 * Base fragment for screens hosted by an activity that implements FragmentChangeListener, which
 * onAttach enforces. Subclasses call initTopBar with their inflated root to fill the shared
 * top-bar fields and set the title. They use closeKeyboard to hide the soft keyboard and showShare
 * to open the ShareSDK one-key share sheet. The two date formats are shared helpers for reading
 * and printing times.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.listener.FragmentBackListener;
import com.garlerex.traffic.mobile.passenger.listener.FragmentChangeListener;

import java.text.SimpleDateFormat;

/**
 * Fragment，父类
 */
public class BaseFragment extends Fragment {

    /**
     * Parses times that separate date and time with a literal T; dataTimeFormatOut prints the same
     * fields with a space instead. Both use the default locale.
     */
    protected SimpleDateFormat dataTimeFormatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    protected SimpleDateFormat dataTimeFormatOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    protected FragmentChangeListener mFragmentChangeListener;
    /**
     * Unlike the change listener, this one is not set in onAttach; it stays null until
     * setmFragmentBackListener is called.
     */
    protected FragmentBackListener mFragmentBackListener;
    /**
     * These top-bar fields are null until initTopBar has run on a view that contains the matching
     * ids.
     */
    protected TextView backButton, specialButton,specialButton2;
    protected TextView titleView;
    protected RelativeLayout topBar;

    public BaseFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a message
            // naming the activity, instead of later at the first navigation call.
            mFragmentChangeListener = (FragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentChangeListener");
        }
    }

    public void initTopBar(View topView, String titleStr) {

        backButton = (TextView) topView.findViewById(R.id.txt_topbar_back);
        specialButton = (TextView) topView.findViewById(R.id.txt_topbar_special);
        specialButton2 = (TextView) topView.findViewById(R.id.txt_topbar_special2);
        titleView = (TextView) topView.findViewById(R.id.txt_topbar_title);
        topBar = (RelativeLayout) topView.findViewById(R.id.layout_topBar);

        // topView must contain txt_topbar_title; otherwise findViewById gives null and this call
        // throws.
        titleView.setText(titleStr);

    }

    public void closeKeyboard(Context context) {
        // context must be an Activity; peekDecorView returns null before the window's decor
        // exists, and in that case nothing is hidden.
        View view = ((Activity) context).getWindow()
                .peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setmFragmentBackListener(FragmentBackListener mFragmentBackListener) {
        this.mFragmentBackListener = mFragmentBackListener;
    }

    protected void showShare() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.share));
        // text是分享文本，所有平台都需要这个字段
        oks.setText("楚行");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("请点击此网址以下载楚行");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // 启动分享GUI
        oks.show(getActivity());
    }
}

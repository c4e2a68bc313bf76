/*
 * Shows and edits the signed-in user's profile. onCreate takes the profile cached by HomeActivity
 * and registers for picture choices. onCreateView binds the layout and fills it through initView,
 * which also registers this page as HomeActivity's profile listener. Tapping a text row opens the
 * edit page with the row's current value. Tapping the avatar row opens a picture dialog: the
 * chosen file is uploaded, then a second request saves the returned path with the other cached
 * fields. On pause the cached profile is pushed to the user center.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.choosepicture.ChoosePictureTools;
import com.mobile.choosepicture.OnChoosePictureListener;
import com.mobile.choosepicture.UpLoadHeadImageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUpdateCustInfomation;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUploadAvatar;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.http.UploadAPIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.listener.UserInformationChangedListener;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class UserInfomationFragment extends BaseFragment implements View.OnClickListener,
        UserInformationChangedListener, OnChoosePictureListener {

    @Bind(R.id.txt_userinformation_nickname)
    TextView nickNameTextView; // 昵称
    @Bind(R.id.txt_userinformation_gender)
    TextView genderTextView; // 性别
    @Bind(R.id.txt_userinformation_age)
    TextView ageTextView; // 年龄
    @Bind(R.id.txt_userinformation_mobile)
    TextView mobileTextView; // 手机号
    @Bind(R.id.txt_userinformation_sign)
    TextView signTextView; // 个性签名
    @Bind(R.id.img_userinformation_avatar)
    CircleImageView avatarImageView; // 头像
    /**
     * Read once from HomeActivity in onCreate, and again at an upload if it was null then. Only a
     * successful avatar upload changes it here.
     */
    private ResponseUserInformation.ResponseData mUserInformation; // 缓存最新用户资料，退出时候回调


    @Override
    public void onResume() {
        super.onResume();
    }

    public static UserInfomationFragment newInstance() {
        UserInfomationFragment userInfomationFragment = new UserInfomationFragment();
        return userInfomationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is cast to HomeActivity here, so this page only works inside it; the value
        // may be null if the profile has not loaded yet.
        mUserInformation = ((HomeActivity) getActivity()).getmUserInformation();
        // The picture tool is a single shared instance, so this call replaces any listener set
        // before, and chosen pictures come back to OnChoose of the page created last.
        ChoosePictureTools.getInstance().setOnChoosePictureListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_information, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.userinformation));
        rootView.setOnClickListener(this);
        // Fills the views from the value read in onCreate; a null profile leaves the layout's
        // defaults.
        initView(mUserInformation);
        return rootView;
    }

    /** 初始化数据 */
    public void initView(ResponseUserInformation.ResponseData userInformation) {
        if (userInformation != null) {
            nickNameTextView.setText(userInformation.getCustDispName());
            if (userInformation.getGender() != null){
                // Any gender other than "M" shows as female, for example "F" or ""; a null gender
                // leaves the text as it was.
                genderTextView.setText(userInformation.getGender().equals("M") ? "男" : "女");
            }
            ageTextView.setText(userInformation.getAge());
            mobileTextView.setText(userInformation.getMobile());
            signTextView.setText(userInformation.getSignDesc());
        }
        // The listener is registered even when there is nothing to show, so a profile that arrives
        // later can still fill the page.
        HomeActivity.mUserInformationChangedListener = this;
        if (userInformation != null) {
            ImageLoader.getInstance().displayImage(
                    "http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/"
                            + userInformation.getPic(), avatarImageView);
        }

    }

    /** 点击事件 */
    @Override
    @OnClick(
            value = {R.id.layout_userinformation_useravatar, R.id.layout_userinformation_nickname,
                    R.id.layout_userinformation_gender, R.id.layout_userinformation_age,
                    R.id.layout_userinformation_mobile, R.id.layout_userinformation_sign, R.id.txt_topbar_back
            }
    )
    public void onClick(View v) {
        // 关闭输入框
        closeKeyboard(getActivity());
        // initBundle replaces this null with a new Bundle of its own, so the variable here stays
        // null.
        Bundle myBundle = null;
        // The mobile row is bound to this method but has no case, so tapping it only closes the
        // keyboard.
        switch (v.getId()) {
            case R.id.layout_userinformation_useravatar: // 选择上传头像
                new UpLoadHeadImageDialog(getActivity(), this).show();
                break;
            case R.id.layout_userinformation_nickname: // 修改昵称
                initBundle(myBundle, v, getString(R.string.nickname));
                break;
            case R.id.layout_userinformation_gender: // 修改性别
                initBundle(myBundle, v, getString(R.string.gender));
                break;
            case R.id.layout_userinformation_age: // 修改年龄
                initBundle(myBundle, v, getString(R.string.age));
                break;
            case R.id.layout_userinformation_sign: // 修改个性签名
                initBundle(myBundle, v, getString(R.string.sign));
                break;
            case R.id.txt_topbar_back: // 点击返回
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化BUNDLE参数
     *
     * @param myBundle
     * @param v
     */
    public void initBundle(Bundle myBundle, View v, String title) {
        // The passed Bundle is replaced and never read, and the caller's variable is not changed.
        myBundle = new Bundle();
        // The clicked row must contain a TextView tagged "edit_text", whose text becomes the
        // editor's starting value; for example, the nickname row passes the current nickname with
        // the title from R.string.nickname.
        myBundle.putString("defaultValue", (String) ((TextView) v.findViewWithTag("edit_text")).getText());
        myBundle.putString("title", title);
        mFragmentChangeListener.changeFragment(FragmentType.EditUserInformation, myBundle);
    }

    /** 从主界面传过来 */
    @Override
    public void userInforChanged(ResponseUserInformation.ResponseData userInformation) {
        initView(userInformation);
    }

    /**
     * 上传用户头像
     *
     * @param userAvatarFile
     */
    public void uploadUserAvatar(File userAvatarFile) {
        Map<String, RequestBody> parts = new HashMap<>();
        RequestBody value = RequestBody.create(MediaType.parse("text/plain"), "custavatar");
        parts.put("prefix", value);
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), userAvatarFile);
        // The key carries a filename into the part's header: when the key is placed inside
        // form-data name="...", a file a.jpg gives name="commonUpload"; filename="a.jpg", so the
        // server sees a file field named commonUpload.
        parts.put("commonUpload\"; filename=\"" + userAvatarFile.getName(), file);
        // 内部已经运行在子线程中
        UploadAPIManager.getInstance().uploadImage(parts).enqueue(new MyHttpCallBack<ResponseUploadAvatar>(
                getActivity(), "正在上传图片...") {
            @Override
            public void onResponse(Response<ResponseUploadAvatar> response,
                    Retrofit retrofit) {
                super.onResponse(response, retrofit);
                // Goes on only if the HTTP call succeeded, the body reports enableRun and the data
                // list has at least one entry; only the first entry's path is used.
                if (response.isSuccess() == true && response.body().isEnableRun() == true
                        && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // The page may have opened before the profile arrived: take the host's, or share
                    // an empty one.
                    if (mUserInformation == null) {
                        if (((HomeActivity) getActivity()).getmUserInformation() == null) {
                            ((HomeActivity) getActivity()).setmUserInformation(new ResponseUserInformation().new ResponseData());
                        }
                        mUserInformation = ((HomeActivity) getActivity()).getmUserInformation();
                    }
                    // 缓存上传头像名称,共享至主界面
                    mUserInformation.setPic(response.body().getData().get(0).getPath());
                    // 请求参数
                    Map<String, String> requesMap = new HashMap<String, String>();
                    // 将接口返回的头像字段赋值reqest进行上传
                    requesMap.put("pic", response.body().getData().get(0).getPath());
                    // The other fields are resent unchanged from the cache, so the update keeps
                    // them; with an empty placeholder profile they go into the map as null.
                    requesMap.put("custDispName",mUserInformation.getCustDispName());
                    requesMap.put("gender",mUserInformation.getGender());
                    requesMap.put("age", mUserInformation.getAge());
                    requesMap.put("signDesc", mUserInformation.getSignDesc());
                    // 内部已经运行在子线程中
                    APIManager.getInstance().updateCustInfomation(Tools.createRequestJsonObject(requesMap))
                            .enqueue(new MyHttpCallBack<ResponseUpdateCustInfomation>(
                                    getActivity()) {
                                // The cached path was already changed above, so onPause passes the
                                // new picture on even if this call fails. The avatar views are
                                // refreshed only on success.
                                @Override
                                public void onResponse(
                                        Response<ResponseUpdateCustInfomation> response,
                                        Retrofit retrofit) {
                                    super.onResponse(response, retrofit);
                                    if (response.isSuccess() == true
                                            && response.body().isEnableRun() == true) {
                                        // 更新UI操作
                                        ImageLoader.getInstance().displayImage(
                                                "http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090/"
                                                        + mUserInformation.getPic(), avatarImageView);
                                        // 用户中心也换头像: onPause runs only once, at the first PopBack
                                        // (HomeActivity's onStart() there pauses every page)
                                        HomeActivity.mUserCenterChangedListener.userInforChanged(mUserInformation);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Activity results are handed to the shared picture tool with their codes unchanged; the
     * listener set in onCreate receives the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChoosePictureTools.getInstance().upLoadImage(requestCode, resultCode, data);
    }

    @Override
    public void OnChoose(String filePath) {
        // The chosen path is uploaded at once, with no size or type check here.
        uploadUserAvatar(new File(filePath));
    }

    /**
     * Cancelling the picture choice does nothing, and the profile stays as it was.
     */
    @Override
    public void OnCancel() {

    }

    /**
     * The cached profile, possibly null, is passed on even when nothing changed. The user center
     * then redraws from HomeActivity's profile, not from this argument.
     */
    @Override
    public void onPause() {
        // 保存数据并返回上个页面
        HomeActivity.mUserCenterChangedListener.userInforChanged(mUserInformation);
        super.onPause();
    }
}

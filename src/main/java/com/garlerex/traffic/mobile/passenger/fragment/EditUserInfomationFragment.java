/*
 * Edits a single field of the signed-in user's profile, chosen by the "title" argument: mobile,
 * signature, gender, or a plain text field such as nickname or age. onCreate reads the arguments
 * and takes the profile object shared by HomeActivity. onCreateView binds the views, and initView
 * shows only the layout for that field. On save, onClick calls changeUserInformation, which copies
 * the input onto the shared profile object. api_UpdateUserInformation then sends the whole
 * profile, and on success pops the fragment and notifies HomeActivity's listener.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUpdateCustInfomation;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class EditUserInfomationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Callers pass "title" and "defaultValue" in args. Without them onCreate leaves both fields
     * unset.
     */
    public static EditUserInfomationFragment newInstance(Bundle args) {
        EditUserInfomationFragment fragment = new EditUserInfomationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both strings default to empty when their key is missing.
        if (getArguments() != null) {
            defaultValue = getArguments().getString("defaultValue", "");
            title = getArguments().getString("title", "");
            // Read once from the host (an empty one is shared when no profile has arrived yet). Later
            // edits call setters on this object directly.
            if (((HomeActivity) getActivity()).getmUserInformation() == null) {
                ((HomeActivity) getActivity()).setmUserInformation(new ResponseUserInformation().new ResponseData());
            }
            // Edits here are written into this same object that HomeActivity holds. Changes made
            // before saving are therefore visible to the host even if the server update later
            // fails.
            mUserInformation = ((HomeActivity) getActivity()).getmUserInformation();
        }
    }

    private ResponseUserInformation.ResponseData mUserInformation;
    @Bind(R.id.layout_edituserinformation_mobile)
    LinearLayout mobileEditLayout;
    @Bind(R.id.layout_edituserinformation_normal)
    LinearLayout normalEditLayout;
    @Bind(R.id.layout_edituserinformation_sign)
    RelativeLayout signEditLayout;
    @Bind(R.id.layout_edituserinformation_gender)
    LinearLayout genderChoseLayout;
    @Bind(R.id.txt_edituserinfromation_verification)
    TextView verificationButton;
    @Bind(R.id.radiobutton_edituserinformation_gender_male)
    RadioButton maleRadioButton;
    @Bind(R.id.radiobutton_edituserinformation_gender_female)
    RadioButton femaleRadioButton;
    @Bind(R.id.edit_edituserinfromation_mobile)
    EditText mobileEditText;
    @Bind(R.id.txt_edituserinfromation_notice_sign)
    EditText signEditText;
    @Bind(R.id.edit_userInformation)
    EditText userInformationEdit;
    @Bind(R.id.txt_edituserinfromation_notice)
    TextView changeMobileNoticeText;

    /**
     * defaultValue pre-fills the signature or plain text box. title selects which field is edited,
     * and is compared against localized string resources, not keys.
     */
    String defaultValue;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user_information,
                container, false);
        ButterKnife.bind(this, view);

        // title must already be set by onCreate, because both the top bar and initView read it.
        initTopBar(view, title);

        initView();

        // A click on the root view reaches onClick, matches no case and only closes the keyboard.
        // Tapping outside the inputs therefore dismisses it.
        view.setOnClickListener(this);
        return view;
    }

    /*
     * 初始化顶部特殊按钮
     */
    private void initSpecialButton(TextView specialButton, String content) {
        // Shared by the top-bar save button and the verification button. Both send their clicks to
        // this fragment's onClick.
        specialButton.setVisibility(View.VISIBLE);
        specialButton.setText(content);
        specialButton.setBackgroundResource(R.drawable.background_green_transparent);
        specialButton.setPadding(20, 10, 20, 10);
        specialButton.setTextColor(Color.WHITE);
        specialButton.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        initSpecialButton(specialButton, getString(R.string.save));
        // Exactly one of the four layouts is left visible per branch. Every title that matches
        // none of mobile, sign or gender, for example nickname, uses the plain text layout.
        if (title.equals(getString(R.string.mobile))) {
            mobileEditLayout.setVisibility(View.VISIBLE);
            normalEditLayout.setVisibility(View.GONE);
            signEditLayout.setVisibility(View.GONE);
            genderChoseLayout.setVisibility(View.GONE);
            mobileEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The notice shows the current mobile number, formatted into the change_mobile_title
            // string.
            changeMobileNoticeText.setText(String.format(getString(R.string.change_mobile_title), mUserInformation.getMobile()));
            initSpecialButton(verificationButton, getString(R.string.verification));
        } else if (title.equals(getString(R.string.sign))) {
            mobileEditLayout.setVisibility(View.GONE);
            normalEditLayout.setVisibility(View.GONE);
            genderChoseLayout.setVisibility(View.GONE);
            signEditLayout.setVisibility(View.VISIBLE);
            signEditText.setText(defaultValue);
        } else if (title.equals(getString(R.string.gender))) {
            mobileEditLayout.setVisibility(View.GONE);
            normalEditLayout.setVisibility(View.GONE);
            signEditLayout.setVisibility(View.GONE);
            genderChoseLayout.setVisibility(View.VISIBLE);
            // Any gender other than "M", including null, starts with female checked.
            if ("M".equals(mUserInformation.getGender())) {
                femaleRadioButton.setChecked(false);
                maleRadioButton.setChecked(true);
            } else {
                femaleRadioButton.setChecked(true);
                maleRadioButton.setChecked(false);
            }
        } else {
            mobileEditLayout.setVisibility(View.GONE);
            normalEditLayout.setVisibility(View.VISIBLE);
            signEditLayout.setVisibility(View.GONE);
            genderChoseLayout.setVisibility(View.GONE);
            userInformationEdit.setText(defaultValue);
            // Only age restricts the plain text box to numbers. Nickname keeps the default input
            // type.
            if (title.equals(getString(R.string.age))) {
                userInformationEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    /**
     * Returns false only when the field for the current title is empty. Any other title, such as
     * gender, falls through to true without copying anything. Gender is already written to the
     * profile by onClick when a row is tapped.
     */
    public boolean changeUserInformation() {
        if (title.equals(getString(R.string.mobile))) {
            if (TextUtils.isEmpty(mobileEditText.getText())) {
                return false;
            } else {
                mUserInformation.setMobile(mobileEditText.getText().toString());
            }
        } else if (title.equals(getString(R.string.sign))) {
            if (TextUtils.isEmpty(signEditText.getText())) {
                return false;
            } else {
                mUserInformation.setSignDesc(signEditText.getText().toString());
            }
        } else if (title.equals(getString(R.string.nickname))) {
            if (TextUtils.isEmpty(userInformationEdit.getText())) {
                return false;
            } else {
                mUserInformation.setCustDispName(userInformationEdit.getText().toString());
            }
        } else if (title.equals(getString(R.string.age))) {
            if (TextUtils.isEmpty(userInformationEdit.getText())) {
                return false;
            } else {
                mUserInformation.setAge(userInformationEdit.getText().toString());
            }
        }
        // Example: with title age and "25" entered, setAge("25") runs and true is returned, so
        // onClick goes on to the network call.
        return true;
    }

    @OnClick({R.id.txt_topbar_back, R.id.txt_topbar_special, R.id.img_clear, R.id.radiobutton_edituserinformation_gender_male,
            R.id.radiobutton_edituserinformation_gender_female, R.id.layout_edituserinformation_gender_male,
            R.id.layout_edituserinformation_gender_female})
    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, before the switch. Clicks whose id matches no
        // case still hide it.
        closeKeyboard(getActivity());
        switch (v.getId()) {
            // The radio button and its surrounding row share one case. Both update the check state
            // and store the gender code on the shared profile.
            case R.id.radiobutton_edituserinformation_gender_male:
            case R.id.layout_edituserinformation_gender_male:
                femaleRadioButton.setChecked(false);
                maleRadioButton.setChecked(true);
                mUserInformation.setGender("M");
                break;
            case R.id.radiobutton_edituserinformation_gender_female:
            case R.id.layout_edituserinformation_gender_female:
                maleRadioButton.setChecked(false);
                femaleRadioButton.setChecked(true);
                mUserInformation.setGender("F");
                break;
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            // Saving first validates and copies the input. An empty field shows a toast and sends
            // nothing.
            case R.id.txt_topbar_special:
                if (changeUserInformation()) {
                    api_UpdateUserInformation();
                } else {
                    Toast.makeText(getActivity(), R.string.userinfor_null_notice, Toast.LENGTH_LONG).show();
                }
                break;
            // Clears only the plain text box. The mobile and signature inputs are not touched.
            case R.id.img_clear:
                userInformationEdit.setText("");
                break;
        }
    }


    /**
     * 更改用户信息
     */
    public void api_UpdateUserInformation() {
        // The sent fields are pic, custDispName, gender, age, signDesc and mobile.
        Map<String, String> requesMap = new HashMap<String, String>();
        // Every profile field is sent, not only the edited one. A getter that returns null puts a
        // null value into the map.
        requesMap.put("pic", mUserInformation.getPic());
        requesMap.put("custDispName", mUserInformation.getCustDispName());
        requesMap.put("gender", mUserInformation.getGender());
        requesMap.put("age", mUserInformation.getAge());
        requesMap.put("signDesc", mUserInformation.getSignDesc());
        requesMap.put("mobile", mUserInformation.getMobile());
        APIManager.getInstance().updateCustInfomation(Tools.createRequestJsonObject(requesMap))
                .enqueue(new MyHttpCallBack<ResponseUpdateCustInfomation>(getActivity()) {
                    @Override
                    public void onResponse(Response<ResponseUpdateCustInfomation> response, Retrofit retrofit) {
                        super.onResponse(response, retrofit);
                        // The fragment pops and the host listener fires only when the HTTP call
                        // succeeds and the body's isEnableRun() is true. Otherwise the fragment
                        // stays open, and the edited values remain on the shared profile object.
                        if (response.isSuccess() && response.body().isEnableRun()) {
                            mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                            HomeActivity.mUserInformationChangedListener.userInforChanged(mUserInformation);
                        }
                    }
                });
    }

}

/*
 * Lets a passenger confirm a mobile number with an SMS code and log in. Tapping the get-code view
 * checks the number, posts a code request and starts a 60-second countdown that keeps that view
 * disabled. The code-field and agree-box listeners turn the submit view on once the number passes
 * the mobile check and the box is checked, and tapping submit posts a login request. On a
 * successful login the session code and number are written to config, the listener is asked to pop
 * back, and the host activity reloads user data. The countdown timer is the state shared by the
 * click handler, the code-request callback and onDestroy.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.BaseResponse;
import com.garlerex.traffic.mobile.passenger.bean.ResponseGetVerifyCode;
import com.garlerex.traffic.mobile.passenger.bean.ResponseLogin;
import com.garlerex.traffic.mobile.passenger.common.utils.Validator;
import com.garlerex.traffic.mobile.passenger.http.APIManager;
import com.garlerex.traffic.mobile.passenger.listener.MyHttpCallBack;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class ValidateFragment extends BaseFragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.edit_validate_mobile)         EditText mobileEdit;
    @Bind(R.id.edit_validate_verify_code)    EditText verifyCodeEdit;
    @Bind(R.id.txt_validate_submit)          TextView submitButton;
    @Bind(R.id.txt_validate_get_verify_code) TextView getVerifyCodeButton;
    @Bind(R.id.checkbox_validate_agree)      CheckBox agreeCheckBox;

    /**
     * Assigned each time a valid number requests a code and null until then, which is why
     * onDestroy checks it before cancelling.
     */
    private CountDownTimer mCountDownTimer;

    public ValidateFragment() {}

    public static ValidateFragment newInstance() {
        ValidateFragment fragment = new ValidateFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because a fragment returns its root and the
        // fragment manager adds it.
        View rootView = inflater.inflate(R.layout.fragment_validate, container, false);
        // Binding has to happen before initView, which reads the bound verifyCodeEdit and
        // agreeCheckBox.
        ButterKnife.bind(this, rootView);
        this.initTopBar(rootView, getString(R.string.validate_mobile));
        // A tap on the root also reaches onClick: it closes the keyboard, and the switch does
        // nothing for ids other than the two named views.
        rootView.setOnClickListener(this);
        initView();
        return rootView;
    }

    private void initView() {
        // The back control is hidden, and its id has no case in the switch anyway.
        backButton.setVisibility(View.GONE);
        // Only the code field is watched, so edits to the mobile field alone do not re-evaluate
        // the submit button.
        verifyCodeEdit.addTextChangedListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
    }

    @OnClick({ R.id.txt_topbar_back, R.id.txt_validate_submit, R.id.txt_validate_get_verify_code })
    @Override
    public void onClick(View v) {
        super.closeKeyboard(getActivity());
        switch (v.getId()) {
        case R.id.txt_validate_get_verify_code:
            getVerifyCode();
            break;
        case R.id.txt_validate_submit:
            submitClick();
            break;
        }
    }

    private void getVerifyCode() {
        // An empty field gets its own message, separate from a malformed number; both the check
        // and the request use the trimmed text.
        if (TextUtils.isEmpty(mobileEdit.getText())) {
            Toast.makeText(getActivity(), getString(R.string.mobile_cannot_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (Validator.isMobile(mobileEdit.getText().toString().trim())) {
            // The request is enqueued before mCountDownTimer is assigned, but Retrofit delivers
            // the callback later on the main thread, after the new timer is stored, so the error
            // path can cancel it.
            getVerifyCodeAPI(mobileEdit.getText().toString().trim());
            // Runs 60 * 1000 ms in 1000 ms ticks. onTick shows the whole seconds left (for
            // example, 59999 ms left shows 59 after integer division) and keeps the button
            // disabled, and onFinish re-enables it and restores its label.
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    changeButtonEnable(getVerifyCodeButton, false);
                    getVerifyCodeButton.setText(String.format(getString(R.string.countdown_text), (millisUntilFinished / 1000) + ""));
                }
                @Override
                public void onFinish() {
                    changeButtonEnable(getVerifyCodeButton, true);
                    getVerifyCodeButton.setText(getString(R.string.verification));
                }
            };
            mCountDownTimer.start();
        } else {
            Toast.makeText(getActivity(), getString(R.string.mobile_validate_error), Toast.LENGTH_LONG).show();
        }
    }

    private void submitClick() {
        // Both fields must be non-empty; the agree box is not checked here and is enforced only
        // through the submit button's enabled state.
        if (TextUtils.isEmpty(mobileEdit.getText()) || TextUtils.isEmpty(verifyCodeEdit.getText())) {
            Toast.makeText(getActivity(), getString(R.string.mobile_and_verify_codecannot_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (Validator.isMobile(mobileEdit.getText().toString().trim())) {
            loginWithVerifyCodeAPI(mobileEdit.getText().toString().trim(), verifyCodeEdit.getText().toString().trim());
        } else {
            Toast.makeText(getActivity(), getString(R.string.mobile_validate_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 带验证码登录API
     * 
     * @param mobile
     * @param verifyCode
     */
    public void loginWithVerifyCodeAPI(final String mobile, String verifyCode) {
        // The map becomes the JSON body via Tools.createRequestJsonObject; channelType is fixed at
        // "10", and channelId falls back to Constants.cid when config has no channel_id.
        Map<String, String> requesMap = new HashMap<String, String>();
        requesMap.put("mobile", mobile);
        requesMap.put("verifyCode", verifyCode);
        requesMap.put("channelType", "10");
        requesMap.put("channelId", TextUtils.isEmpty(Tools.readFromConfig("channel_id")) ? Constants.cid : Tools.readFromConfig("channel_id"));
        APIManager.getInstance()
                .loginWithVerifyCode(Tools.createRequestJsonObject(requesMap))
                  .enqueue(new MyHttpCallBack<ResponseLogin>(getActivity()) {

                      @Override
                      public void onResponse(Response<ResponseLogin> response, Retrofit retrofit) {
                          // After the base callback, the fragment acts only on an HTTP success
                          // whose body reports isEnableRun; then a data status equal to
                          // STATUS_SUCCESS logs in, and any other status shows the login error
                          // toast.
                          super.onResponse(response, retrofit);
                          if (response.isSuccess()) {
                              // 数据请求成功
                              if (response.body().isEnableRun()) {
                                  if (response.body().getData().getStatus().equals(Constants.STATUS_SUCCESS)) {
                                      // saveSessionCodeAndMobile reads mobileEdit, so it runs
                                      // before the fragment is popped.
                                      saveSessionCodeAndMobile(response.body());
                                      mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                                      // 获取用户数据
                                      ((HomeActivity)getActivity()).api_GetUserInformation();
                                  } else {
                                      Toast.makeText(getActivity(), R.string.login_error, Toast.LENGTH_LONG).show();
                                  }
                              }
                          }
                      }
                  });
    }

    /** 发送验证码API.
     * 
     * @param mobile
     */
    public void getVerifyCodeAPI(String mobile) {
        // Only the number is sent, and the callback is built with false, unlike the login
        // callback.
        Map<String, String> requesMap = new HashMap<String, String>();
        requesMap.put("mobile", mobile);
        APIManager.getInstance()
                  .getVerifyCode(Tools.createRequestJsonObject(requesMap))
                  .enqueue(new MyHttpCallBack<ResponseGetVerifyCode>(getActivity(), false) {

                      @Override
                      public void onResponse(Response<ResponseGetVerifyCode> response, Retrofit retrofit) {
                          super.onResponse(response, retrofit);
                          if (response.isSuccess()) {
                              if (response.body().isEnableRun()) {
                                  // When retCode equals Constants.ERROR, the countdown is
                                  // cancelled and onFinish is called directly, so the get-code
                                  // view is re-enabled and relabelled at once for a retry.
                                  if (response.body().getRetCode().equals(Constants.ERROR)) {
                                      mCountDownTimer.cancel();
                                      mCountDownTimer.onFinish();
                                  }
                              }
                          }
                      }
                  });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty code disables submit. A non-empty one enables it only for a valid number with
        // the box checked, and otherwise leaves the current state as it is.
        if (s.length() <= 0) {
            this.changeButtonEnable(submitButton, false);
        } else {
            if (!TextUtils.isEmpty(mobileEdit.getText()) && Validator.isMobile(mobileEdit.getText().toString().trim()) && agreeCheckBox.isChecked()) {
                this.changeButtonEnable(submitButton, true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 改变按钮可用状态
     * 
     * @param button
     * @param enable
     */
    public void changeButtonEnable(TextView button, boolean enable) {
        // Enabled state and background change together: green when enabled, gray when disabled.
        button.setEnabled(enable);
        if (enable) {
            button.setBackgroundResource(R.drawable.background_green_transparent);
        } else {
            button.setBackgroundResource(R.drawable.background_gray_transparent);
        }
    }

    /**
     * 存储 session和手机号码
     * 
     * @param responseLogin
     */
    public void saveSessionCodeAndMobile(BaseResponse responseLogin) {
        // The number comes from the field, trimmed, not from the response; it is written together
        // with the response's session code in one writeToConfig call.
        Map<String, String> configMap = new HashMap<String, String>();
        configMap.put("mobile", mobileEdit.getText().toString().trim());
        configMap.put("session_code", responseLogin.getSessionCode());
        Tools.writeToConfig(configMap);
    }

    @Override
    public void onDestroy() {
        // Calling onFinish after cancel resets the get-code view's enabled state and label before
        // the fragment goes away.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the box disables submit. Checking it enables submit for a valid non-empty
        // number, whatever the code field holds.
        if (!TextUtils.isEmpty(mobileEdit.getText()) && Validator.isMobile(mobileEdit.getText().toString().trim()) && isChecked) {
            this.changeButtonEnable(submitButton, true);
        } else {
            this.changeButtonEnable(submitButton, false);
        }
    }
}

/*
 * Retrofit callback that wraps each request in a progress dialog and applies shared response
 * handling. Every constructor builds the dialog and, unless disabled, shows it at once, so the
 * object should be created when the request is enqueued; onResponse or onFailure then dismisses
 * it. A 2xx response whose return code equals Constants.ERROR is flagged with enableRun false and
 * its first error message is toasted; otherwise any session code in the body is saved to the
 * config. Transport failures show a generic network error toast.
 */
package com.garlerex.traffic.mobile.passenger.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.BaseResponse;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @param <T>
 * @Description:Retrofit回调接口
 */
public class MyHttpCallBack<T> implements Callback<T> {

    private Context mContext;
    private SweetAlertDialog mSweetAlertDialog;
    private String loadingMessage = "";
    private SweetAlertDialog loadingDialog;
    private String errorCode;
    /**
     * 是否开启加载对话框
     * true:开启 false:关闭
     */
    private boolean enableShowLoadingDialog = true;

    /**
     * Construction shows the dialog immediately, so create the callback on the UI thread at the
     * moment the request starts.
     */
    public MyHttpCallBack(Context context) {
        mContext = context;
        showLoadingDialog();
    }

    public MyHttpCallBack(Context context, String loadingMessage) {
        mContext = context;
        this.loadingMessage = loadingMessage;
        showLoadingDialog();
    }

    public MyHttpCallBack(Context context, String loadingMessage, boolean enableShowLoadingDialog) {
        mContext = context;
        this.loadingMessage = loadingMessage;
        this.enableShowLoadingDialog = enableShowLoadingDialog;
        showLoadingDialog();
    }

    public MyHttpCallBack(Context context, boolean enableShowLoadingDialog) {
        this.enableShowLoadingDialog = enableShowLoadingDialog;
        mContext = context;
        showLoadingDialog();
    }

    /**
     * A fresh dialog is built on every call; loadingMessage replaces the default LOADING title
     * only when it is non-empty.
     */
    public void showLoadingDialog() {
        initLoadingDialog(mContext);
        if (!TextUtils.isEmpty(loadingMessage)) {
            loadingDialog.setTitleText(loadingMessage);
        }
        if (enableShowLoadingDialog)
            loadingDialog.show();
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (enableShowLoadingDialog)
            loadingDialog.dismiss();

        // Non-2xx responses do nothing beyond dismissing the dialog; the casts below require T to
        // be a BaseResponse subtype, otherwise a ClassCastException is thrown.
        if (response.isSuccess()) {
            if (((BaseResponse) response.body()).getRetCode().equals(Constants.ERROR)) {
                ((BaseResponse) response.body()).setEnableRun(false);
                // Only the first error is used; a null or empty list, or a null first entry, skips
                // both the code lookup and the toast.
                if (((BaseResponse) response.body()).getErrors() != null && !((BaseResponse) response.body()).getErrors().isEmpty()
                        && ((BaseResponse) response.body()).getErrors().get(0) != null) {
                    errorCode = ((BaseResponse) response.body()).getErrors().get(0).getCode();
                    // Code 030101 shows no toast; every other code shows the server's message for
                    // the first error.
                    switch (errorCode) {
                        case "030101":
                            break;
                        default:
                            Toast.makeText(mContext, ((BaseResponse) response.body()).getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            } else {
                // A non-empty session code is stored under session_code, so the config keeps the
                // value from the latest response that carried one.
                if (!TextUtils.isEmpty(((BaseResponse) response.body()).getSessionCode())) {
                    Map<String, String> configMap = new HashMap<>();
                    configMap.put("session_code", ((BaseResponse) response.body()).getSessionCode());
                    Tools.writeToConfig(configMap);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (enableShowLoadingDialog)
            loadingDialog.dismiss();
        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
    }

    /**
     * @param context
     * @Description:初始化加载对话框
     */
    public void initLoadingDialog(Context context) {
        // setCancelable false keeps the back key from closing the dialog while the request runs.
        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.loading_color));
        loadingDialog.setTitleText(context.getString(R.string.LOADING));
        loadingDialog.setCancelable(false);
    }
}

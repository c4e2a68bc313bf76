/*
 * Keeps every displayed value in a field first: each setter stores it and calls an update method
 * that returns early while the views are still null. onCreate then inflates the layout, looks up
 * the views and reruns all the update methods. The one onClick routes both buttons, handing the
 * dialog to the matching listener. ProgressHelper keeps the spinner colour as a nullable Integer,
 * so an unset colour leaves the layout's own tint.
 */
package com.garlerex.traffic.mobile.passenger.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.R;

/**
 * Alert dialog: title, content, a spinner for PROGRESS_TYPE, confirm and cancel buttons. Setters may
 * be called before or after show(); the type can change while the dialog is showing.
 * A button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes compared in updateAlertType; any other value, such as 2, gets the default black title
     * and a visible confirm button.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    /**
     * False by default, so the cancel button stays hidden until showCancelButton(true) is called.
     */
    private boolean mShowCancel;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private ProgressHelper mProgressHelper;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ProgressBar mProgressBar;
    private Button mConfirmButton;
    private Button mCancelButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * The spinner's colour
     */
    public class ProgressHelper {
        /**
         * Null until setBarColor runs; updateBarColor skips tinting while it is null.
         */
        private Integer mBarColor;

        public void setBarColor(int barColor) {
            // Stored first so that onCreate can apply it if the views do not exist yet.
            mBarColor = barColor;
            updateBarColor();
        }
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
        // Created in the constructor, so getProgressHelper() never returns null, even before
        // show().
        mProgressHelper = new ProgressHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sweet_alert);
        mTitleTextView = (TextView) findViewById(R.id.txt_sweetalert_title);
        mContentTextView = (TextView) findViewById(R.id.txt_sweetalert_content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_sweetalert);
        mConfirmButton = (Button) findViewById(R.id.btn_sweetalert_confirm);
        mCancelButton = (Button) findViewById(R.id.btn_sweetalert_cancel);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // apply what was set before show()
        updateTitle();
        updateContent();
        updateButtons();
        updateBarColor();
        // Runs last because it needs the progress bar and both buttons found above.
        updateAlertType();
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        updateTitle();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        updateContent();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        updateButtons();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        updateButtons();
        return this;
    }

    /**
     * Goes through updateAlertType, which sets the cancel button's visibility together with the
     * type-based views.
     */
    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        updateAlertType();
        return this;
    }

    /**
     * Only stored here; onClick reads it at click time, so setting it after show() still works. A
     * listener replaces the default dismiss, so it must dismiss the dialog itself to close it.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /**
     * Works while the dialog is showing: for example, PROGRESS_TYPE to NORMAL_TYPE hides the
     * spinner and shows the confirm button again.
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        updateAlertType();
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmButton) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == mCancelButton) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    private void updateTitle() {
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitleText);
            // Null or empty text hides the view with GONE, so it takes no space.
            mTitleTextView.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateContent() {
        if (mContentTextView != null) {
            mContentTextView.setText(mContentText);
            mContentTextView.setVisibility(TextUtils.isEmpty(mContentText) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateButtons() {
        // Null text leaves the layout's own label in place; an empty string would blank the
        // button.
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        }
    }

    private void updateBarColor() {
        if (mProgressBar != null && mProgressHelper.mBarColor != null) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mProgressHelper.mBarColor));
        }
    }

    // spinner only for PROGRESS_TYPE (no confirm button then); the title colour marks the type
    private void updateAlertType() {
        // All views are assigned together in onCreate, so this one null check covers the progress
        // bar and buttons used below.
        if (mTitleTextView == null) {
            return;
        }
        boolean progress = mAlertType == PROGRESS_TYPE;
        mProgressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        mConfirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        // Depends only on mShowCancel, so a PROGRESS_TYPE dialog can still offer cancel.
        mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        switch (mAlertType) {
            case ERROR_TYPE:
                mTitleTextView.setTextColor(Color.parseColor("#E5484D"));
                break;
            case WARNING_TYPE:
                mTitleTextView.setTextColor(Color.parseColor("#F08A24"));
                break;
            default:
                mTitleTextView.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
                break;
        }
    }
}

/*
 * Lets the passenger pick one of seven places and hands the choice back to the lost-and-found
 * screen. onCreateView binds the views and starts with the first place chosen. Each place tap goes
 * through onClick to changeViewBackground, which repaints the options and records a seat id and
 * place label in two fields. Submit pops this fragment and passes those two fields to the static
 * listener on LostAndFoundFragment; back pops without reporting.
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

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

public class LostPlaceFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The seat id is a string from "1" to "7". It starts at "1" to match the place_1 label that
     * onCreateView puts in lostPlace, so submitting without any tap reports place 1.
     */
    private String mSeatId = "1";
    private String lostPlace = "";
    public static LostPlaceFragment newInstance() {
        LostPlaceFragment fragment = new LostPlaceFragment();
        return fragment;
    }

    @Bind(R.id.txt_lostplace_1)
    TextView lostPlaceTextView1;
    @Bind(R.id.txt_lostplace_2)
    TextView lostPlaceTextView2;
    @Bind(R.id.txt_lostplace_3)
    TextView lostPlaceTextView3;
    @Bind(R.id.txt_lostplace_4)
    TextView lostPlaceTextView4;
    @Bind(R.id.txt_lostplace_5)
    TextView lostPlaceTextView5;
    @Bind(R.id.txt_lostplace_6)
    TextView lostPlaceTextView6;
    @Bind(R.id.txt_lostplace_7)
    TextView lostPlaceTextView7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lost_place, container, false);
        ButterKnife.bind(this, rootView);
        initTopBar(rootView, getString(R.string.lost_place));
        // With a listener set, the root becomes clickable, so taps on empty space stop here and
        // reach onClick. There only closeKeyboard runs, unless the root's id matches a case.
        rootView.setOnClickListener(this);
        lostPlace = getString(R.string.place_1);
        return rootView;
    }

    /**
     * Expects one of the seven place views; any other view is highlighted but leaves mSeatId and
     * lostPlace unchanged, because no case matches.
     */
    public void changeViewBackground(TextView textView) {

        // All seven options are first reset to the gray background and default text color, so only
        // the tapped one stays highlighted.
        int defaultTextColor = getResources().getColor(R.color.default_text_color);
        lostPlaceTextView1.setBackgroundResource(R.drawable.background_white_gray);
        lostPlaceTextView2.setBackgroundResource(R.drawable.background_white_gray);
        lostPlaceTextView3.setBackgroundResource(R.drawable.background_white_gray);
        lostPlaceTextView4.setBackgroundResource(R.drawable.background_white_gray);
        lostPlaceTextView5.setBackgroundResource(R.drawable.background_white_gray);
        lostPlaceTextView6.setBackgroundResource(R.drawable.background_white_gray);
        lostPlaceTextView7.setBackgroundResource(R.drawable.background_white_gray);

        lostPlaceTextView1.setTextColor(defaultTextColor);
        lostPlaceTextView2.setTextColor(defaultTextColor);
        lostPlaceTextView3.setTextColor(defaultTextColor);
        lostPlaceTextView4.setTextColor(defaultTextColor);
        lostPlaceTextView5.setTextColor(defaultTextColor);
        lostPlaceTextView6.setTextColor(defaultTextColor);
        lostPlaceTextView7.setTextColor(defaultTextColor);
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.background_white_green);
            textView.setTextColor(getResources().getColor(R.color.text_color_green));
        }

        // Each id maps to a fixed pair; for example, tapping txt_lostplace_3 sets mSeatId to "3"
        // and lostPlace to the place_3 string.
        switch (textView.getId()) {
            case R.id.txt_lostplace_1:
                mSeatId = "1";
                lostPlace = getString(R.string.place_1);
                return;
            case R.id.txt_lostplace_2:
                mSeatId = "2";
                lostPlace = getString(R.string.place_2);
                return;
            case R.id.txt_lostplace_3:
                mSeatId = "3";
                lostPlace = getString(R.string.place_3);
                return;
            case R.id.txt_lostplace_4:
                mSeatId = "4";
                lostPlace = getString(R.string.place_4);
                return;
            case R.id.txt_lostplace_5:
                mSeatId = "5";
                lostPlace = getString(R.string.place_5);
                return;
            case R.id.txt_lostplace_6:
                mSeatId = "6";
                lostPlace = getString(R.string.place_6);
                return;
            case R.id.txt_lostplace_7:
                mSeatId = "7";
                lostPlace = getString(R.string.place_7);
                return;

        }
    }

    @OnClick({R.id.txt_topbar_back, R.id.txt_lostplace_1,
            R.id.txt_lostplace_2,
            R.id.txt_lostplace_3,
            R.id.txt_lostplace_4,
            R.id.txt_lostplace_5,
            R.id.txt_lostplace_6,
            R.id.txt_lostplace_7,
            R.id.txt_lostplace_submit
    })
    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_lostplace_1:
            case R.id.txt_lostplace_2:
            case R.id.txt_lostplace_3:
            case R.id.txt_lostplace_4:
            case R.id.txt_lostplace_5:
            case R.id.txt_lostplace_6:
            case R.id.txt_lostplace_7:
                // The cast holds because only these seven ids reach this branch, and each is bound
                // as a TextView.
                changeViewBackground((TextView) v);
                return;
            case R.id.txt_lostplace_submit://丟失地點（乘客）
                // The pop is requested before the result is reported.
                // LostAndFoundFragment.mLostPlaceListener is read at submit time, so it must be
                // set by then.
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                LostAndFoundFragment.mLostPlaceListener.onLostPlaceSelect(lostPlace,mSeatId);
                return;
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                return;
        }
    }

}

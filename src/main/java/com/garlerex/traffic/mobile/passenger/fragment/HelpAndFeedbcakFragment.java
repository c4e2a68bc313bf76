/*
 * Shows a fixed list of help questions and opens the answer page for the one tapped. onCreateView
 * wires the root, the back button and each question row to the fragment's single onClick. That
 * handler first closes the keyboard and then either pops back or hands the fragment change
 * listener a Bundle built from the tapped row.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;

/**
 * 帮助和反馈：常见问题列表，点击打开解答页
 */
public class HelpAndFeedbcakFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each id here must also be a case label in onClick; a row listed here but not there only
     * closes the keyboard when tapped.
     */
    private static final int[] QUESTION_IDS = {R.id.txt_helpandfeedback_question_1, R.id.txt_helpandfeedback_question_2,
            R.id.txt_helpandfeedback_question_3, R.id.txt_helpandfeedback_question_4};

    public static HelpAndFeedbcakFragment newInstance() {
        HelpAndFeedbcakFragment fragment = new HelpAndFeedbcakFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_and_feedback, container, false);
        initTopBar(rootView, getString(R.string.helpfeedback_title));
        // Taps on the root fall to the default case, so tapping empty space just closes the
        // keyboard.
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        for (int id : QUESTION_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            case R.id.txt_helpandfeedback_question_1:
            case R.id.txt_helpandfeedback_question_2:
            case R.id.txt_helpandfeedback_question_3:
            case R.id.txt_helpandfeedback_question_4:
                // 问题行的 id 作为问题类型，行上的文字作为问题名称
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.QUESTIONS_TYPE, v.getId());
                // The cast holds only while every question row in the layout is a TextView.
                bundle.putString(Constants.QUESTIONS_NAME, ((TextView) v).getText().toString());
                mFragmentChangeListener.changeFragment(FragmentType.Answer, bundle);
                break;
            default:
                break;
        }
    }
}

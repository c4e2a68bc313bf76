/*
 * Reads the question name and type from its arguments in onCreate. onCreateView then uses the name
 * as the top-bar title and turns the type into a string resource through getAnswer; back is the
 * only action.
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
 * 问题解答：标题为问题名称，内容按问题类型（打开它的那个控件的 id）选择
 */
public class AnswerFragment extends BaseFragment implements View.OnClickListener {

    private String mQuestionName;
    private int mQuestionType;

    /**
     * The bundle must not be null, because onCreate calls getArguments() without a check.
     */
    public static AnswerFragment newInstance(Bundle bundle) {
        AnswerFragment fragment = new AnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuestionName = getArguments().getString(Constants.QUESTIONS_NAME);
        // getInt returns 0 for a missing key; 0 matches no case, so answer_none is shown.
        mQuestionType = getArguments().getInt(Constants.QUESTIONS_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answer, container, false);
        initTopBar(rootView, mQuestionName);
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        TextView answerText = (TextView) rootView.findViewById(R.id.txt_answer_content);
        // The int overload of setText treats the value as a string resource id.
        answerText.setText(getAnswer(mQuestionType));
        return rootView;
    }

    /**
     * 问题类型 -> 解答文字
     */
    private int getAnswer(int questionType) {
        // Each case is an id a caller passes: a tap on txt_mywallet_faq sends that id and gets
        // answer_wallet_faq, while any unknown id falls through to answer_none.
        switch (questionType) {
            case R.id.txt_topbar_special://取消规则（取消行程页）
                return R.string.answer_cancel_rules;
            case R.id.txt_mywallet_faq://钱包常见问题
                return R.string.answer_wallet_faq;
            case R.id.txt_helpandfeedback_question_1:
                return R.string.answer_help_question_1;
            case R.id.txt_helpandfeedback_question_2:
                return R.string.answer_help_question_2;
            case R.id.txt_helpandfeedback_question_3:
                return R.string.answer_help_question_3;
            case R.id.txt_helpandfeedback_question_4:
                return R.string.answer_help_question_4;
            default:
                return R.string.answer_none;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed first, so even ignored clicks, such as on the root view, hide it.
        closeKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.txt_topbar_back:
                mFragmentChangeListener.changeFragment(FragmentType.PopBack, null);
                break;
            default:
                break;
        }
    }
}

/*
 * Lets a user who is not logged in send feedback text plus optional contact details. The send
 * button, through FeedbackClickListener, hides the keyboard and calls sendFeedback. sendFeedback
 * submits through FeedbackSubmitService with a FeedbackSendCallback wrapped in
 * NetworkErrorToastCallback. On code 0 the callback runs onSendResult, which toasts and closes
 * FeedbackActivity on result 1, or toasts a failure otherwise. Both inputs are kept across
 * recreation through the saved-state bundle.
 */
package cn.norvevik.cw.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.feedback.FeedbackSubmitService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;

/**
 * 未登录下的意见反馈
 *
 */

public class FeedbackNoAccountFragment extends Fragment {

    /**
     * 反馈服务
     */
    private FeedbackSubmitService sendService;

    /**
     * 留言框
     */
    private EditText feedbackInput;

    /**
     * 联系方式框
     */
    private EditText contactInput;

    /**
     * 提交按钮
     */
    private Button sendButton;

    /**
     * 按钮事件
     */
    View.OnClickListener clickListener = new FeedbackClickListener(this);

    /**
     * 隐藏软件盘
     */
    public void hideKeyboard() {
        ((InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送反馈
     */
    public void sendFeedback() {
        // 输入的是否是纯空格
        if (TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            // Feedback made only of whitespace is rejected with a toast, and nothing is sent.
            Toast.makeText(getActivity(),
                    getString(R.string.feedback_no_text), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // A new service is made for each send, and onSendResult reads whichever one was
            // created last. Both texts are trimmed, and the contact may be empty. The shop id
            // comes from LocationHelper, not the intent. The cast requires getActivity() to be a
            // BaseActivity.
            sendService = new FeedbackSubmitService(getActivity());
            // 获取当前商铺号
            sendService.submitFeedback(LocationHelper.getInstance(getActivity()).getShopId(),
                    feedbackInput.getText().toString().trim(), contactInput
                            .getText().toString().trim(),
                    new NetworkErrorToastCallback(new FeedbackSendCallback(this), (BaseActivity) getActivity()));
        }
    }

    /**
     * 意见反馈保存之后的处理
     */
    public void onSendResult() {
        // sendService is set only in sendFeedback, so this runs only after a send. Any result
        // other than 1 leaves the screen open with the text kept for another try.
        if (sendService.getResult() == 1) {
            Toast.makeText(getActivity(), getString(R.string.send_success), Toast.LENGTH_SHORT).show();
            ((FeedbackActivity) getActivity()).finishWithAnimation();
        } else {
            Toast.makeText(getActivity(), getString(R.string.send_fail), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 创建fragment组成部分
     */
   @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_feedback_no_account, container, false);
        // initViews must run here because the click handling and saved-state code use the views it
        // stores.
        initViews(rootView);
        return rootView;
    }

    /**
     * 对象的初始化
     */
    public void initViews(View rootView) {
        feedbackInput = (EditText) rootView.findViewById(R.id.etFeedback);
        // The feedback box takes focus first; the contact box has no check and may stay empty.
        feedbackInput.requestFocus();

        contactInput = (EditText) rootView.findViewById(R.id.etContact);
        sendButton = (Button) rootView.findViewById(R.id.btnOk);
        // One listener serves both the send and back buttons, switching on the view id.
        sendButton.setOnClickListener(clickListener);

        ((ImageButton) rootView.findViewById(R.id.back)).setOnClickListener(clickListener);
        ((TextView) rootView.findViewById(R.id.title))
                .setText(R.string.feedback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 恢复状态
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This restore runs in onActivityCreated, after onCreateView has created both inputs; with
        // no saved state the boxes keep their layout content.
        if (savedInstanceState != null) {
            contactInput.setText(savedInstanceState.getString("contact"));
            feedbackInput.setText(savedInstanceState.getString("feedback"));
        }
    }

    /**
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The raw, untrimmed text is saved, because trimming happens only when sending.
        outState.putString("feedback", feedbackInput.getText().toString());
        outState.putString("contact", contactInput.getText().toString());
    }

}

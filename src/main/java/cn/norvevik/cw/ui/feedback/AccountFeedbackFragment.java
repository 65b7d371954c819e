/*
 * Shows a logged-in user's feedback conversation with one shop as a chat list and sends new
 * messages. onActivityCreated sets up MessageAdapter and calls requestHistory, and
 * FirstLoadCallback then runs onHistoryLoaded, which prepends the page to messages. Each
 * pull-to-refresh then asks for the page older than lastTime. sendMessage stores a ShopTalk
 * locally, registers it in pendingMessages and failedFlags, and submits it with a ResendCallback
 * that updates those maps. MessageAdapter reads messages, pendingMessages, failedMessages and
 * failedFlags to pick each row's loading or resend state, so changes to them are followed by
 * notifyDataSetChanged.
 */
package cn.norvevik.cw.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.FeedbackDao;
import cn.norvevik.cw.db.entity.ShopTalk;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.feedback.FeedbackListService;
import cn.norvevik.cw.service.feedback.FeedbackSubmitService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.more.MoreFragment.CWDialog;
import cn.norvevik.cw.util.AppConfig;
import cn.norvevik.cw.util.PriceFormatter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录下的意见反馈
 *
 */
public class AccountFeedbackFragment extends ListFragment {

    /**
     * 上次时间
     */
    private int lastTime;

    /**
     * 会员id
     */
    private int accountId;


    /**
     * 请求反馈历史
     */
    private FeedbackListService historyService;

    /**
     * 当前查看的商铺id
     */
    private int shopId;

    /**
     * 反馈内容
     */
    ArrayList<ShopTalk> messages = new ArrayList<>();

    /**
     * 反馈适配器
     */
    MessageAdapter adapter;

    /**
     * 反馈下拉框
     */
    PullToRefreshListView refreshList;

    /**
     * 待处理信息
     */
    SparseArray<ShopTalk> pendingMessages = new SparseArray<>();

    /**
     * 重发成功的失败信息
     */
    SparseArray<ShopTalk> failedMessages = new SparseArray<>();

    /**
     * 状态标记
     */
    SparseBooleanArray failedFlags = new SparseBooleanArray();

    /**
     * 反馈列表
     */
    ListView listView;

    /**
     * 图像加载参数
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showImageForEmptyUri(R.drawable.portrait_member)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * 时间格式转换
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 反馈发送服务
     */
    private FeedbackSubmitService sendService;

    /**
     * 是否第一次加载
     */
    boolean firstLoad = true;

    /**
     * 输入框
     */
    EditText inputText;

    /**
     * 发送按钮
     */
    private Button sendButton;

    /**
     * 隐藏分隔符
     */
    public void hideDivider() {
        // Called from onCreateView once listView is set; a null divider removes the lines between
        // rows.
        listView.setDivider(null);
    }

    /**
     * 请求反馈
     */
    public void requestHistory() {
        // A new FeedbackListService replaces any earlier one, and onHistoryLoaded and
        // loadOlderMessages both read whichever service is current.
        historyService = new FeedbackListService(getActivity());
        // NetworkErrorToastCallback wraps FirstLoadCallback, and the cast requires the host
        // activity to be a BaseActivity, which FeedbackActivity is.
        historyService.loadFeedback(accountId, shopId, new NetworkErrorToastCallback(new FirstLoadCallback(this),
                (BaseActivity)getActivity()));
    }

    /**
     * 反馈加载完成
     */
    public void onHistoryLoaded() {
        // This runs for the first load and for each pull. Element 0 of the page becomes lastTime,
        // the cursor that loadOlderMessages sends to get the next, older page.
        List<ShopTalk> newMessages = historyService.getFeedback();
        if (newMessages != null && newMessages.size() > 0) {
            lastTime = newMessages.get(0).created;
            Log.d("FbWithAccountFragment", "FbWithAccountFragmenttime: " + lastTime);

            List<ShopTalk> loadMessages = historyService.getFeedback();
            // Prepending keeps the messages already shown, including ones sent locally, after the
            // newly loaded page.
            messages.addAll(0, loadMessages);

            // 不足一页,没有更老的聊天记录
            if (newMessages.size() < 20) {
                // Example: a page of 7 entries disables pulling, while a page of 20 sets
                // PULL_FROM_START so another older page can be requested.
                refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                // 有可能还有更老的聊天记录，可以下拉
                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // 没有聊天历史,不能下拉刷新
            refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // 刷新本地聊天历史
        adapter.notifyDataSetChanged();

        // firstLoad is also cleared by ResendClickListener and ResendCallback, so only the first
        // of these events scrolls the list to the bottom.
        if (firstLoad) {
            // 初始加载滚动到最后
            firstLoad = false;
            scrollToBottom();
        }
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // This selects the position equal to the adapter's count, one past the last row, so the
        // list lands at its end.
        listView.setSelection(listView.getAdapter().getCount());
    }

    /**
     * 加载老信息
     */
    public void loadOlderMessages() {
        // The service is created here if a pull arrives before requestHistory has made one.
        if (historyService == null) {
            historyService = new FeedbackListService(getActivity());
        }
        // RefreshCallback runs onHistoryLoaded only on code 0 and ends the refresh in every case;
        // this request is not wrapped in NetworkErrorToastCallback.
        historyService.refreshFeedback(accountId, shopId, lastTime, new RefreshCallback(this));
    }

    /**
     * 发送聊天信息
     */
    public void sendMessage() {
        // The text is trimmed, so input made only of whitespace counts as empty and just shows a
        // toast.
        final String content = inputText.getText().toString().trim();

        // 判断空格
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feedback_no_text));
        } else {
            // The box is emptied before sending, and ResendCallback empties it again on success.
            inputText.setText("");

            // 新建发送对象
            final ShopTalk message = new ShopTalk();
            // The portrait comes from the saved prefs and defaults to an empty string.
            message.portrait = getActivity()
                    .getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(AppConfig.KEY_PORTRAIT, "");
            message.content = content;
            // created is whole seconds since the epoch. It also serves as the key in
            // pendingMessages, failedFlags and failedMessages and for FeedbackDao.updateShopTalk.
            message.created = (int) (System.currentTimeMillis() / 1000L);
            // MessageAdapter uses the left layout only for shop_talk 1, so 0 draws this message on
            // the right with the user's portrait.
            message.shop_talk = 0;

            // 放入待发送列表,并标记为非发送失败
            pendingMessages.put(message.created, message);
            // Registering the message as pending with a false flag before notifyDataSetChanged
            // makes its row show the progress bar.
            failedFlags.put(message.created, false);

            // 加入本地消息
            new FeedbackDao(getActivity()).insert(message);
            messages.add(message);
            adapter.notifyDataSetChanged();
            scrollToBottom();

            // The result arrives in ResendCallback, which updates the maps and the stored status
            // for this message.
            sendToServer(message);
        }
    }

    /**
     * 创建fragment组成部分
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        final View fbview = inflater.inflate(R.layout.fragment_feedback_account, container, false);
        refreshList = (PullToRefreshListView) fbview.findViewById(R.id.xlist);
        // Pull-to-refresh starts disabled, and FirstLoadCallback and onHistoryLoaded enable it
        // once a page suggests older messages may exist.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = refreshList.getRefreshableView();

        hideDivider();

        inputText = ((EditText) fbview.findViewById(R.id.etFeedback));
        inputText.requestFocus();
        // TYPE_CLASS_TEXT is set here, again in onActivityCreated, and on each touch through
        // InputTouchListener.
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        // touchListener, refreshListener and clickListener are field initializers declared below.
        // They run during construction, so they already exist when onCreateView uses them.
        inputText.setOnTouchListener(touchListener);

        sendButton = ((Button) fbview.findViewById(R.id.btnSend));
        sendButton.setOnClickListener(clickListener);

        //返回按钮,回到原来的界面
        ((ImageButton) fbview.findViewById(R.id.back)).setOnClickListener(clickListener);
        refreshList.setOnRefreshListener(refreshListener);

        // 设置标题和商铺id
        final Bundle arg = getArguments();
        // Without arguments, accountId and shopId stay 0 and the title is left unset.
        if (arg != null) {
            accountId = arg.getInt("id");
            shopId = arg.getInt("shop_id");
            // A non-empty shopName argument wins; otherwise the title falls back to the shop name
            // held by LocationHelper.
            final String title1 = LocationHelper.getInstance(getActivity()).getShopName();
            String title2 = arg.getString("shopName");
            String title = title1;
            if (!TextUtils.isEmpty(title2)) {
                title = title2;
            }
            ((TextView) fbview.findViewById(R.id.title)).setText(title);
        }

        // One click listener handles the input, send and back views, switching on the view id.
        inputText.setOnClickListener(clickListener);
        return fbview;
    }

    /**
     * 触屏监听
     */
    View.OnTouchListener touchListener = new InputTouchListener(this);

    /**
     * 下拉刷新监听
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RefreshListener(this);

    /**
     * 单击监听
     */
    View.OnClickListener clickListener = new AccountClickListener(this);

    /**
     * 显示读取状态
     */
    public void showLoading(final View messageView) {
        ((ProgressBar) messageView.findViewById(R.id.pbLoading)).setVisibility(View.VISIBLE);
        ((Button) messageView.findViewById(R.id.btnResend)).setVisibility(View.GONE);
    }

    /**
     * 发送到服务器
     */
    public void sendToServer(final ShopTalk message) {
        // One FeedbackSubmitService is created lazily and reused for later sends and resends, each
        // with its own ResendCallback bound to its message.
        if (sendService == null) {
            sendService = new FeedbackSubmitService(getActivity());
        }

        // 获取当前商铺号
        sendService.submitFeedback(shopId, message.content, null,
                new ResendCallback(this, message));
    }

    /**
     * 提示信息
     */
    public void showToast(final String text) {
        // Empty or null text shows no toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示重新发送按钮
     */
    public void showResendButton(final View messageView) {
        ((ProgressBar) messageView.findViewById(R.id.pbLoading)).setVisibility(View.GONE);
        ((Button) messageView.findViewById(R.id.btnResend)).setVisibility(View.VISIBLE);
    }

    /**
     * 重新发送
     */
    public void confirmResend(final ShopTalk message) {
        // The negative slot carries the OK label and resends through ResendClickListener; the
        // positive slot carries the cancel label and only dismisses. A touch outside the dialog
        // also closes it.
        CWDialog dialog = new CWDialog(getActivity());
        dialog.setContent(getResources().getString(R.string.feedback_resend_txt));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setNegativeText(getString(R.string.button_ok));
        dialog.setPositiveText(getString(R.string.share_cancel));
        dialog.setPositiveListener(new DismissClickListener(this, dialog));
        dialog.setNegativeListener(new ResendClickListener(this, dialog, message));
        dialog.show();
    }

    /**
     * 隐藏状态
     */
    public void hideStatus(final View messageView) {
        // Used for delivered rows: both the progress bar and the resend button are hidden.
        messageView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        messageView.findViewById(R.id.btnResend).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 黑点通知
        Intent intent = new Intent("cn.norvevik.cw.action.REMOVE_BADGE");
        // Each time the fragment is created, it clears the shop tip flag and sends REMOVE_BADGE
        // with badgeKey 2 inside the app process through LocalBroadcastManager.
        intent.putExtra("badgeKey", 2);
        FeedbackPrefs.setNeedShopTip(getActivity(), false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 清除输入
     */
    public void clearInput(final boolean success) {
        // Only a true argument empties the box; ResendCallback passes false on failure, which
        // leaves any new typing in place.
        if (success) {
            inputText.setText("");
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A saved value of 0 is skipped; the value is what onSaveInstanceState() stores from getFirstVisiblePosition.
        if (savedInstanceState != null) {
            final int position = savedInstanceState.getInt("position");
            if (position != 0) {
                listView.smoothScrollToPosition(position);
            }
        }

        PriceFormatter.showKeyboard(getActivity(), inputText);

        // 设置列表显示
        adapter = new MessageAdapter(this, getActivity());
        listView.setAdapter(adapter);

        // 初始列表显示
        TextView emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setText(R.string.feedback_tips);
        emptyView.setTextSize(18);
        emptyView.setPadding(0, 22, 0, 0);
        // The tip view stands in for the list while messages is empty.
        listView.setEmptyView(emptyView);
        // History is requested on every onActivityCreated, including after the fragment is
        // recreated.
        requestHistory();
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key position and read back in onActivityCreated().
        outState.putInt("position", listView.getFirstVisiblePosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

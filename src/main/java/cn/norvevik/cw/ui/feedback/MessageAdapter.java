/*
 * Feeds AccountFeedbackFragment.messages into the chat ListView, building each row anew. Rows with
 * shop_talk 1 use the left layout and the manager portrait; other rows use the right layout and
 * the user's portrait. Each row's progress bar or resend button is chosen from the fragment's
 * pendingMessages, failedMessages and failedFlags, all keyed by created. The resend button carries
 * the message as its tag for TagClickListener.
 */
package cn.norvevik.cw.ui.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ShopTalk;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.component.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * 消息适配器
 *
 */
class MessageAdapter extends BaseAdapter {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    /**
     * 上下文
     */
    private Context context;

    public MessageAdapter(final AccountFeedbackFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Count and items read the fragment's list directly, so any change to it needs
        // notifyDataSetChanged.
        return fragment.messages.size();
    }

    @Override
    public Object getItem(final int position) {
        return fragment.messages.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ShopTalk message = fragment.messages.get(position);
        final View messageView;

        // A new row is inflated on every call, with the layout chosen by shop_talk.
        if (message.shop_talk == 1) {
            messageView = LayoutInflater.from(context).inflate(R.layout.feedback_listitem_left, parent, false);
        } else {
            messageView = LayoutInflater.from(context)
                    .inflate(R.layout.feedback_listitem_right, parent, false);
        }

        final TextView content = (TextView) messageView.findViewById(R.id.tvContent);
        final TextView time = (TextView) messageView.findViewById(R.id.tvTime);
        content.setText(message.content);

        // created is in seconds, so it is multiplied by 1000 as a long; for example 1,000 becomes
        // 1,000,000 ms, then formatted with the fragment's MM-dd HH:mm pattern.
        time.setText(fragment.timeFormat.format(new Date(message.created * 1000L)));
        if (message.shop_talk == 1) {
            if (!TextUtils.isEmpty(message.manager_portrait)) {
                final RoundImageView ivPortrait =
                        (RoundImageView) messageView.findViewById(R.id.ivPortrait);
                ImageLoader.getInstance()
                        .displayImage(message.manager_portrait, ivPortrait, fragment.imageOptions);
            }
        } else {
            // For the user's own rows, the current profile portrait from UserPrefs wins over the
            // one saved in the message at send time; with neither, the layout's own image stays.
            if (!TextUtils.isEmpty(UserPrefs.getInstance(fragment.getActivity()).getPortrait())) {
                final RoundImageView ivPortrait =
                        (RoundImageView) messageView.findViewById(R.id.ivPortrait);
                ImageLoader.getInstance().displayImage(UserPrefs.getInstance(fragment.getActivity()).getPortrait(), ivPortrait,
                        fragment.imageOptions);
            } else if (!TextUtils.isEmpty(message.portrait)) {
                final RoundImageView ivPortrait =
                        (RoundImageView) messageView.findViewById(R.id.ivPortrait);
                ImageLoader.getInstance().displayImage(message.portrait, ivPortrait, fragment.imageOptions);
            }
        }

        final Button resend = (Button) messageView.findViewById(R.id.btnResend);
        // The tag gives the click listener the row's ShopTalk.
        resend.setTag(message);
        resend.setOnClickListener(new TagClickListener(this));

        // shop_talk -1 marks a message stored as failed; it shows the resend button until a resend
        // succeeds and ResendCallback puts it in failedMessages. Any other row follows the pending
        // maps. A just-sent message is pending with flag false and shows the progress bar. On
        // failure the flag becomes true and the resend button shows. On success it leaves
        // pendingMessages and its status is hidden.
        if (message.shop_talk == -1) {

            // 发送失败
            if (fragment.failedMessages.get(message.created) != null) {
                // 隐藏状态
                fragment.hideStatus(messageView);
            } else {
                // 显示重新发送
                fragment.showResendButton(messageView);
            }
        } else {
            // 待发送或发送成功
            if (fragment.pendingMessages.get(message.created) != null) {
                // 待发送,显示读取或重新发送
                if (fragment.failedFlags.get(message.created)) {
                    // 显示重新发送
                    fragment.showResendButton(messageView);
                } else {
                    // 显示读取
                    fragment.showLoading(messageView);
                }
            } else {
                // 发送成功
                fragment.hideStatus(messageView);
            }
        }

        return messageView;
    }

}

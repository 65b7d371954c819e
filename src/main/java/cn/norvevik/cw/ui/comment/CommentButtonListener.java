/*
 * Click handler for a comment button. Logged-in users go to CommentPostActivity with the commented
 * item's id and type, and others are sent to LoginActivity. The constructor registers the handler
 * on the button itself, so callers only construct it and later supply the id.
 */
package cn.norvevik.cw.ui.comment;

import android.content.Intent;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;

public class CommentButtonListener implements View.OnClickListener {

    UserPrefs userSession;

    android.support.v4.app.FragmentActivity activity;

    int type;

    int commentId;

    public CommentButtonListener(android.support.v4.app.FragmentActivity activity, int commentBtnId, int type) {
        this.activity = activity;
        this.type = type;
        userSession = UserPrefs.getInstance(activity);
        activity.findViewById(commentBtnId).setOnClickListener(this);
    }

    /**
     * Needs to be called before a click, since the post screen otherwise receives id 0.
     */
    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onClick(View v) {
        if (userSession.isLoggedIn()) {
            Intent intent = new Intent(activity, CommentPostActivity.class);
            intent.putExtra("id", commentId);
            intent.putExtra("type", type);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
        }
    }
}

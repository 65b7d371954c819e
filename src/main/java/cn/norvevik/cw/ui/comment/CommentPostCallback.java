/*
 * Handles a comment submission result when what is 0, ignoring other values. If the service
 * reports ret 1, it bumps the stored comment count, triggers the success toast and broadcast, and
 * closes the screen unless it is already finishing. Any other ret shows a failure toast.
 */
package cn.norvevik.cw.ui.comment;

import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

class CommentPostCallback extends EmptyCallback {

    final CommentPostActivity activity;

    CommentPostCallback(CommentPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int what) {
        if (what == 0) {
            if (activity.commentService.getRet() == 1) {
                UserPrefs userPrefs = UserPrefs.getInstance(activity);
                userPrefs.setCountComment(userPrefs.getCountComment() + 1);
                activity.notifyCommentSuccess();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } else {
                Toast.makeText(activity, R.string.comment_failure,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}

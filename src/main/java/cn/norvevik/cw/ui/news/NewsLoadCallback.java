/*
 * Receives the result of a single news load. On success, it hides the empty view, shows the loaded
 * item in a NewsDetailFragment inside the container, and creates the comment and favorite helpers
 * for it. On failure, it passes the error code to showLoadState.
 */
package cn.norvevik.cw.ui.news;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.ui.comment.CommentButtonListener;
import cn.norvevik.cw.ui.favorite.FavoriteHandler;

class NewsLoadCallback extends EmptyCallback{

    final NewsDetailActivity activity;

    NewsLoadCallback(NewsDetailActivity newsDetailActivity) {
        activity = newsDetailActivity;
    }

    @Override
    public void onFinish(int error) {
        if (error == 0) {
            activity.findViewById(R.id.empty).setVisibility(View.GONE);

            NewsDetailFragment fragment = new NewsDetailFragment();
            activity.news = activity.newsLoader.getNews();
            fragment.news = activity.news;
            android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the result arrive after the activity state was saved,
            // and executePendingTransactions applies the replace at once instead of later.
            fm.beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss();
            fm.executePendingTransactions();

            // The helpers are created only here in message mode, after activity.news is set, which
            // onPause and onStart rely on.
            activity.commentHelper = new CommentButtonListener(activity, R.id.comment, 2);
            activity.favoriteHelper = new FavoriteHandler(activity, R.id.favorite, 2);
            activity.favoriteHelper.updateButton(activity.news.id);
            activity.commentHelper.setCommentId(activity.news.id);
        } else {
            activity.showLoadState(error);
        }
    }
}

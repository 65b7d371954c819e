/*
 * Reruns the detail load for the same infoId with a fresh NewsLoadCallback. The empty view stays
 * visible until a later success hides it.
 */
package cn.norvevik.cw.ui.news;

import android.view.View;

import cn.norvevik.cw.ui.DelegatingCallback;

class RetryClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    RetryClickListener(NewsDetailActivity newsDetailActivity) {
        activity =newsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.newsLoader.loadDetail(activity.infoId,new DelegatingCallback(new NewsLoadCallback(activity), activity));
    }
}

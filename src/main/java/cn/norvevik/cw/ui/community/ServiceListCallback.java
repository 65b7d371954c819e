/*
 * Connects the service list's PullListController to the activity. It builds a
 * CommunityServiceAdapter over the controller's items, reloads the first page when the list is
 * cleared, and asks for the next page when more is requested.
 */
package cn.norvevik.cw.ui.community;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class ServiceListCallback implements PullListCallback<CommunityService> {

    final CommunityServiceActivity activity;

    ServiceListCallback(CommunityServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayAdapter<CommunityService> createAdapter(ArrayList<CommunityService> items) {
        return new CommunityServiceAdapter(this.activity, this.activity, items);
    }

    @Override
    public void onClear() {
        activity.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}

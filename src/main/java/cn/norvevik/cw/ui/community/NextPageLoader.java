/*
 * When a further page of services finishes, passes the list that getServices returns and the cache
 * flag to the activity's list controller.
 */
package cn.norvevik.cw.ui.community;

import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class NextPageLoader extends EmptyCallback {

    final CommunityServiceActivity activity;

    NextPageLoader(CommunityServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int fromCache) {
        ArrayList<CommunityService> services = activity.homeService.getServices();
        activity.listHelper.setData(services, fromCache);
    }

}

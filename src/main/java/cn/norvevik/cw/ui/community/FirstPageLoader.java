/*
 * When the first service page finishes loading, passes the list held by ServiceListService and the
 * cache flag to the activity's list controller.
 */
package cn.norvevik.cw.ui.community;

import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class FirstPageLoader extends EmptyCallback {

    final CommunityServiceActivity activity;

    FirstPageLoader(CommunityServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int fromCache) {
        ArrayList<CommunityService> services = activity.homeService.getServices();
        activity.listHelper.setData(services, fromCache);
    }

}

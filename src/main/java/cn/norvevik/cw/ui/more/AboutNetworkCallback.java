/*
 * Reacts to the about load's result code. 0 hides the error panel and fills the screen, 1 and 2
 * show the network error panel with a retry listener, and 4 shows that panel in its
 * other-exception form; any other code changes nothing.
 */
package cn.norvevik.cw.ui.more;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class AboutNetworkCallback extends EmptyCallback {
    final AboutActivity activity;

    AboutNetworkCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int code) {
        if (code == 0) {
            // 刷新视图
            activity.findViewById(R.id.bad_network).setVisibility(View.GONE);
            // showShopInfo must follow a successful load because it reads the info AboutService
            // has just stored; loadLocalShop then fills the shop rows.
            activity.showShopInfo();
            activity.introTitle.setVisibility(View.VISIBLE);
            activity.loadLocalShop();
        } else {
            switch (code) {
                case 1:
                case 2:
                    activity.findViewById(R.id.bad_network).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.try_again).setOnClickListener(new ClearCacheClickListener(this));
                    break;
                case 4:
                    activity.findViewById(R.id.bad_network).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.other_exception).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.network_exception).setVisibility(View.GONE);
                    break;
            }
        }
    }
}

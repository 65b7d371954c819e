/*
 * Forwards a message whose what is 1 to AboutActivity.loadLocalShop so the shop rows refresh;
 * every other message code is ignored.
 */
package cn.norvevik.cw.ui.more;

import android.os.Handler;
import android.os.Message;

class AboutActivityHandler extends Handler {
    final AboutActivity activity;

    AboutActivityHandler(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadLocalShop();
                break;
        }

    }
}

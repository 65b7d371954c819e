/*
 * Adapts a ShareCallback for the share editor: success calls the activity's submit again, and
 * failure shows a long toast with the error text appended.
 */
package cn.norvevik.cw.ui.share;

import android.widget.Toast;

class ShareAuthErrorListener implements ShareCallback {

    final ShareEditAtivity activity;

    ShareAuthErrorListener(ShareEditAtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.submit();
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(activity, "授权失败 : " + error, Toast.LENGTH_LONG).show();
    }
}

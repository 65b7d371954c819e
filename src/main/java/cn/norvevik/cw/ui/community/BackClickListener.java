/*
 * Closes the community service list screen when the view with the back id is clicked; clicks from
 * any other view do nothing.
 */
package cn.norvevik.cw.ui.community;

import android.view.View;

import cn.norvevik.app.R;

class BackClickListener implements View.OnClickListener {

    final CommunityServiceActivity activity;

    BackClickListener(CommunityServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;

            default:
                break;
        }
    }
}

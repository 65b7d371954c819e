/*
 * Finishes the browser activity when the view with id back is clicked; clicks from any other view
 * are ignored.
 */
package cn.norvevik.cw.ui.browser;

import android.view.View;

import cn.norvevik.app.R;

class BackButtonListener implements View.OnClickListener {
    final HeadQuarterLinkActivity activity;

    BackButtonListener(HeadQuarterLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
        }
    }
}

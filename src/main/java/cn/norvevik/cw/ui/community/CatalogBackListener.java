/*
 * Closes the service catalog screen when the view with the back id is clicked; clicks from any
 * other view do nothing.
 */
package cn.norvevik.cw.ui.community;

import android.view.View;

import cn.norvevik.app.R;

class CatalogBackListener implements View.OnClickListener {

    final ServiceCatalogActivity activity;

    CatalogBackListener(ServiceCatalogActivity activity) {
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

/*
 * Handles every click on the about screen by view id. Back closes the activity with its slide
 * animation, the contact row and call button dial the hotline in their tag, and the address row
 * and locate button show the tagged Shop on a map.
 */
package cn.norvevik.cw.ui.more;

import android.text.TextUtils;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.closeActivity();
                break;

            case R.id.rlContact:
            case R.id.btnCall:
                String tel = (String) v.getTag();
                // Tags stay unset until loadLocalShop finds a shop, so a null or empty hotline
                // does nothing.
                if (!TextUtils.isEmpty(tel)) {
                    ContactActions.dial(activity, tel);
                    activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
                }
                break;
            case R.id.rlAddress:
            case R.id.btnLocate:
                Shop shop = (Shop) v.getTag();
                if (shop != null) {
                    ContactActions.showOnMap(activity, shop.getGeoPoint(), shop.address);
                }

        }
    }
}

/*
 * Routes clicks on the member-info screen to its activity. The back button hides the keyboard and
 * closes the screen with a slide animation, the confirm button submits the form, and the address
 * field opens the city list for a result. The listener keeps no state beyond the activity it was
 * built with.
 */
package cn.norvevik.cw.ui.member;

import android.content.Intent;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.util.PriceFormatter;

class MemberInfoClickListener implements View.OnClickListener {

    final MemberInfoActivity activity;

    MemberInfoClickListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_return_btn:
                PriceFormatter.hideKeyboard(activity.getApplicationContext(), activity.contentView);
                // Sets the slide-in and slide-out pair for the transition that the finish() call
                // below starts.
                activity.overridePendingTransition(R.anim.push_in_left,
                        R.anim.push_out_right);
                activity.finish();
                break;
            case R.id.conform_btn:
                // The form is submitted first, and the keyboard is hidden afterwards through the
                // activity alone; the back branch passes the content view as well.
                activity.submit();
                // 按钮完成填写信息后，隐藏键盘
                PriceFormatter.hideKeyboard(activity);
                break;

            /**
             * 地址
             * */
            case R.id.addrress_text:
                Intent intent = new Intent(activity, CityListActivity.class);
                // The boolean extra tells the city list it was opened from this screen; the choice
                // comes back to the activity's onActivityResult under request code 112.
                intent.putExtra("from_memberInfo", true);
                activity.startActivityForResult(intent, 112);
                break;
        }
    }
}

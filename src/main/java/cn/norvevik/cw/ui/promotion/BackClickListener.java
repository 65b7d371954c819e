/*
 * Closes the hosting activity when the view with id back is clicked; PromotionListFragment
 * attaches it to its back button, and other ids are ignored.
 */
package cn.norvevik.cw.ui.promotion;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

class BackClickListener implements View.OnClickListener {
    final PromotionListFragment fragment;

    BackClickListener(PromotionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                ((BaseActivity) fragment.getActivity()).finish();
                break;
        }
    }
}

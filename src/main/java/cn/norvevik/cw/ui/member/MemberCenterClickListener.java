/*
 * Routes clicks from MemberCenterFragment's views to the matching fragment action by view id. The
 * avatar opens the portrait choice dialog and the logout button asks for confirmation. The
 * remaining rows start the user info, coupon, address, order, favorite and comment screens.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;

import cn.norvevik.app.R;

class MemberCenterClickListener implements View.OnClickListener {
    final MemberCenterFragment fragment;

    MemberCenterClickListener(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through with no action; a new clickable view needs both a
        // setOnClickListener call in onCreateView and a case here.
        switch (v.getId()) {
            case R.id.member_center_user_head:
                fragment.showPortraitChoice();
                break;
            case R.id.user_info:
                fragment.openUserInfo();
                break;
            // 我的优惠券
            case R.id.my_coupon:
                fragment.openCoupons();
                break;
            case R.id.my_address:
                fragment.openAddresses();
                break;
            case R.id.logout_btn:
                fragment.confirmLogout();
                break;
            case R.id.my_book_layout:
                fragment.openMyOrders();
                break;
            case R.id.my_love_layout:
                fragment.openMyLoves();
                break;
            case R.id.my_comment_layout:
                fragment.openMyComments();
                break;
        }
    }


}

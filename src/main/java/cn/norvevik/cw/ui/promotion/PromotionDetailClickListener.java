/*
 * Dispatches clicks on the promotion detail screen by view id. The return button finishes the
 * activity with a reverse slide. The share button launches ShareListActivity, filled from the
 * current promotion, with request code 110. The join button sends a logged-out user to
 * LoginActivity with code 109, shows a toast when state is 0, and otherwise calls
 * activity.joinPromotion. Share and join do nothing while activity.promotion is null.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.share.ShareListActivity;

class PromotionDetailClickListener implements View.OnClickListener{
	final PromotionDetailActivity activity;

	PromotionDetailClickListener(PromotionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_btn:
			activity.finish();
			// Called right after finish, this sets the exit animation, which slides opposite to
			// the forward push_in_right used when opening the coupon.
			activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		case R.id.share_btn:
			// 分享
			if (activity.promotion == null)
				return;
			VersionService getVersionService = new VersionService(
					activity.getApplicationContext());
			Intent intent = new Intent(activity.getApplicationContext(),
					ShareListActivity.class);
			// The title and address are joined with "####", so title "A" and address "B" give
			// "A####B".
			intent.putExtra("subject", activity.promotion.title + "####"
					+ activity.promotion.address);
			intent.putExtra("text", activity.promotion.intro);
			intent.putExtra("path", activity.promotion.image);
			intent.putExtra("flag", 3);
			intent.putExtra("url", getVersionService.getShareClientUrl());
			intent.putExtra("has_chance_to_receive_coupon", true);
			intent.putExtra("foo_id", activity.promotion.id);

			activity.startActivityForResult(intent, 110);
			activity.overridePendingTransition(0, 0);
			break;
		case R.id.join_btn:
			if (activity.promotion == null)
				return;
			
			// The login check comes before the state check, so a logged-out user is sent to login
			// even for a promotion with state 0.
			if(!UserPrefs.getInstance(activity).isLoggedIn()) {
				//未登录，启动登录界面
				Intent intent2 = new Intent(activity,LoginActivity.class);
				intent2.putExtra("toPromotion", true);
				activity.startActivityForResult(intent2, 109);
				return;
			}
			// State 0 blocks joining; PromotionListAdapter shows the same value as the finished
			// label.
			if (activity.promotion.state == 0) {
				Toast.makeText(
						activity,
						activity.getString(R.string.promotion_invalid),
						Toast.LENGTH_LONG).show();
				return;
			}

			activity.joinPromotion();
			break;
		}
	}
}

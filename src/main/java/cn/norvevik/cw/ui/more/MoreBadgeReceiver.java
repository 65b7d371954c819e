/*
 * Updates the badge views of the "more" fragment from broadcasts. A remove action hides the item's
 * badge and the main activity's badge. Message actions add a "new" badge, and also hide the main
 * badge when the fragment is in front. A client-update action only adds the badge. Each action
 * finds its view in fragment.badgeViews by the "badgeKey" extra.
 */
package cn.norvevik.cw.ui.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.component.BadgeView;

class MoreBadgeReceiver extends BroadcastReceiver {

	final MoreFragment fragment;

	MoreBadgeReceiver(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("cn.norvevik.cw.action.REMOVE_BADGE")) {
			// A missing "badgeKey" extra defaults to 0. The BadgeView to hide is stored as the
			// parent view's tag.
			int index = intent.getIntExtra("badgeKey", 0);
			if (fragment.badgeViews != null) {
				View parent = fragment.badgeViews.get(index);

				if (parent != null) {
					BadgeView badge = (BadgeView) parent.getTag();

					if (badge != null) {
						badge.hide();
					}

					((MainActivity) fragment.getActivity()).hideBadge();
				}
			}

		} else if (action.equals("cn.norvevik.cw.action.LEAVE_MESSAGE")
				|| action.equals("cn.norvevik.cw.action.MESSAGE")) {
			int index = intent.getIntExtra("badgeKey", 0);
			View parent = fragment.badgeViews.get(index);
			if (parent != null) {
				fragment.addBadge(parent, "new");
			}

			// While the fragment is resumed, the new badge is already visible on its own item, so
			// the main activity's badge is hidden.
			if (fragment.isResumed()) {
				((MainActivity) fragment.getActivity()).hideBadge();
			}
		} else if (action.equals("cn.norvevik.cw.action.CLIENT_UPDATE")) {
			int index = intent.getIntExtra("badgeKey", 0);
			View parent = fragment.badgeViews.get(index);
			if (parent != null) {
				fragment.addBadge(parent, "new");
			}
		}
	}

}

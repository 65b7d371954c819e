/*
 * Click handler that RecommendAdapter attaches to each row's download button. A click opens the
 * row advert's android_url with an ACTION_VIEW intent, started from the adapter's activity with no
 * transition animation.
 */
package cn.norvevik.cw.ui.appstore;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.norvevik.cw.db.entity.Advert;

class DownloadClickListener implements View.OnClickListener {
	final RecommendAdapter adapter;
	private final Advert item;

	DownloadClickListener(RecommendAdapter adapter, Advert item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// An advert with a null or empty URL makes the button do nothing, so no intent is launched
		// without data.
		if (TextUtils.isEmpty(item.android_url)) {
			return;
		} 

		Uri uri = Uri.parse(item.android_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(0, 0);
	}

}

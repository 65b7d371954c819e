/*
 * Follows the loading of one pager photo. On success it hides the spinner and lets the photo fill
 * the height. On failure it hides the spinner, disables the view, records false for this page in
 * the activity's checkedItems and shows a failure image.
 */
package cn.norvevik.cw.ui.store;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.norvevik.app.R;

import com.nostra13.universalimageloader.core.assist.FailReason;

import uk.co.senab.photoview.PhotoView;

class PhotoLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	final PhotoPagerAdapter adapter;

	private final ProgressBar progressBar;
	private final PhotoView photoView;
	private final int position;

	PhotoLoadListener(PhotoPagerAdapter adapter, ProgressBar progressBar,
			PhotoView photoView, int position) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.photoView = photoView;
		this.position = position;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = photoView.getLayoutParams();
		// The height switches to MATCH_PARENT only once a bitmap has arrived.
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		photoView.setLayoutParams(lp);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
		photoView.setEnabled(false);
		// position is the page index captured when the page was built, so the failure is recorded
		// against the right page.
		adapter.activity.checkedItems.put(position, false);
		photoView.setImageResource(R.drawable.failed_store);
	}
}

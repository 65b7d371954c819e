/*
 * Brackets the second half of the store flip. At the start, it freezes the container into a bitmap
 * overlay that swallows taps. At the end, it removes that overlay and clears store.switching, so
 * switchContent accepts the next swap.
 */
package cn.norvevik.cw.ui.goods;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

final class SnapshotAnimationListener implements Animation.AnimationListener {
	ViewGroup container;
	final StoreFragment store;
	
	SnapshotAnimationListener(StoreFragment store, ViewGroup container) {
		this.store = store;
		this.container = container;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing this flag ends the animated swap that switchContent started.
		store.switching = false;
		container.removeViewAt(container.getChildCount() - 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Toggling the cache off and on drops any stale drawing cache, so getDrawingCache renders
		// the container as it is now.
		container.setDrawingCacheEnabled(false);
		container.setDrawingCacheEnabled(true);
		Bitmap snapshot = container.getDrawingCache();
		ImageView imageView = new ImageView(store.getActivity());
		imageView.setImageBitmap(snapshot);
		// A clickable overlay consumes touches, so the content under it cannot be used mid-turn.
		imageView.setClickable(true);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}

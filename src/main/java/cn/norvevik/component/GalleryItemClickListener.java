package cn.norvevik.component;

import android.view.View;

/**
 * Holds the image index fixed when the page was built and passes it on unchanged.
 */
class GalleryItemClickListener implements View.OnClickListener {
	final ImagePagerAdapter adapter;

	GalleryItemClickListener(ImagePagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		adapter.itemClickListener.onClick(position);
	}

}

/*
 * Routes a tap on the product banner to fragment.openPictureViewer, using the banner fragment's
 * current view as the zoom anchor and passing the tapped position.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.component.ImageGalleryFragment;
import cn.norvevik.component.OnItemClickListener;

final class ImageBannerClickListener implements OnItemClickListener {
	
	final GoodsDetailFragment fragment;
	
	private final ImageGalleryFragment imageBanner;
	
	ImageBannerClickListener(GoodsDetailFragment fragment, ImageGalleryFragment imageBanner) {
		this.fragment = fragment;
		this.imageBanner = imageBanner;
	}

	@Override
	public void onClick(int position) {
		fragment.openPictureViewer(imageBanner.getView(), position);
	}

}

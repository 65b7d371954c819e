/*
 * Forwards a gallery tap to the fragment's image viewer, passing the gallery's root view and the
 * tapped index, which matches the position in the fragment's picture URL arrays.
 */
package cn.norvevik.cw.ui.news;

import cn.norvevik.component.ImageGalleryFragment;
import cn.norvevik.component.OnItemClickListener;

class GalleryItemClickListener implements OnItemClickListener {
	final NewsDetailFragment fragment;
	private final ImageGalleryFragment imageGallery;
	GalleryItemClickListener(NewsDetailFragment fragment, ImageGalleryFragment imageGallery){
		this.fragment = fragment;
		this.imageGallery = imageGallery;
	}
	@Override
	public void onClick(int index) {
		fragment.openImageViewer(imageGallery.getView(), index);			
	}
}

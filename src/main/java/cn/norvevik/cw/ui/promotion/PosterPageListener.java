package cn.norvevik.cw.ui.promotion;

import cn.norvevik.component.OnItemClickListener;
import cn.norvevik.component.ImageGalleryFragment;

/**
 * Forwards a poster tap, with the tapped index into promotion.pics, to the fragment's image
 * viewer.
 */
class PosterPageListener implements OnItemClickListener {

	/** The fragment. */
	final PromotionDetailFragment fragment;

	/** The gallery. */
	private final ImageGalleryFragment gallery;

	/** Instantiates a new poster page listener.
	 *
	 * @param fragment the fragment
	 * @param gallery the gallery
	 */
	PosterPageListener(PromotionDetailFragment fragment,
			ImageGalleryFragment gallery) {
		this.fragment = fragment;
		this.gallery =gallery;
	}

	@Override
	public void onClick(int position) {
		fragment.showImageGallery(gallery.getView(), position);
	}

}

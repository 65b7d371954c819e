/*
 * Passes a tapped guess-like image position to fragment.onGuessLikeClick, which opens the matching
 * promotion's detail screen.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.component.OnItemClickListener;

final class GuessLikeClickListener implements OnItemClickListener {
	
	final GoodsDetailFragment fragment;
	
	GuessLikeClickListener(GoodsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int position) {
		fragment.onGuessLikeClick(position);
	}

}

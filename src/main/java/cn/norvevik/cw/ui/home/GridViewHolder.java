/*
 * Caches one grid cell's views and the item bound to it. HomeGridAdapter creates one per inflated
 * cell, rebinds it when the cell is reused, and sets state before asking it to show or hide the
 * delete icon.
 */
package cn.norvevik.cw.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;

public class GridViewHolder {
	TextView titleView;
	ImageView imageView;
	ImageView deleteButton;
	/**
	 * Set by the adapter: 2 for the first headCount items, 3 for the last item, 1 otherwise. Only
	 * 1 lets the delete icon show.
	 */
	int state;
	com.nineoldandroids.animation.ObjectAnimator animator;
	HomeItem item;
	final HomeGridAdapter owner;

	/**
	 * The icon view takes the size the adapter measured, so every cell's image has the same
	 * dimensions.
	 */
	GridViewHolder(HomeGridAdapter owner, View view, RelativeLayout.LayoutParams itemLayoutParams) {
		this.owner = owner;
		state = 1;
		titleView = (TextView) view.findViewById(R.id.item_title);
		imageView = (ImageView) view.findViewById(R.id.item_img);
		deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = itemLayoutParams.width;
		layoutParams.height = itemLayoutParams.height;
		imageView.setLayoutParams(layoutParams);
	}

	public com.nineoldandroids.animation.ObjectAnimator getAnimator() {
		return animator;
	}

	void bind(HomeItem item) {
		titleView.setText(item.title);
		// A bundled icon resource wins over imageUrl; with neither, the image view is left
		// unchanged.
		if (item.iconRes > 0) {
			imageView.setImageResource(item.iconRes);
		} else if (item.imageUrl != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.imageUrl, imageView,
					HomeGridAdapter.IMAGE_OPTIONS);
		}
	}

	public void setDeleteVisible(boolean editable) {
		if (editable) {
			if (state == 1) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}
}

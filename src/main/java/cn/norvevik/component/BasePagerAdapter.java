package cn.norvevik.component;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies VerticalViewPager's pages. An update runs startUpdate, instantiateItem / destroyItem
 * for the pages that come and go, setPrimaryItem for the current page, then finishUpdate.
 */
public abstract class BasePagerAdapter {
	public abstract int getCount();

	public void startUpdate(ViewGroup container) {
	}

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	public void finishUpdate(ViewGroup container) {
	}

	public abstract boolean isViewFromObject(View view, Object object);

	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}

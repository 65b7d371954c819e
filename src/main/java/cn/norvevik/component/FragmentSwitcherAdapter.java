package cn.norvevik.component;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps one fragment per item id, found again by a tag made of the container id and item id.
 */
public abstract class FragmentSwitcherAdapter extends
		BasePagerAdapter {
	private final android.support.v4.app.FragmentManager fragmentManager;
	private android.support.v4.app.FragmentTransaction currentTransaction = null;
	private Fragment currentFragment = null;

	public FragmentSwitcherAdapter(android.support.v4.app.FragmentManager fm) {
		this.fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	/**
	 *
	 * @return always null
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (currentTransaction == null) {
			// Opened lazily and shared by every call until finishUpdate clears it.
			currentTransaction = fragmentManager.beginTransaction();
		}

		final long itemId = getItemId(position);
		// Container 12 and item 3 give "android:switcher:12:3"; override getItemId if items can
		// move between positions.
		final String tag = makeFragmentName(container.getId(), itemId);
		// A fragment already holding this tag is reused, so getItem runs only for new items.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);

		if (fragment != null) {
			currentTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			currentTransaction.add(container.getId(), fragment,
					makeFragmentName(container.getId(), itemId));
		}
		// Every fragment except the current primary gets the false flags that setPrimaryItem also
		// gives a replaced primary.
		if (fragment != currentFragment) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		currentTransaction.detach((Fragment) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/**
	 * Return a unique identifier for the item at the given position.
	 * Default implementation returns simple the given position.
	 * @param position Adapter position to query
	 * @return the id representing the item at that position
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// Acts only if this update opened a transaction; resetting the field makes the next update
		// open a new one.
		if (currentTransaction != null) {
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	private static String makeFragmentName(int id, long position) {
		return "android:switcher:" + id + ":" + position;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Flags change only when the primary changes: the old one gets false, the new one true.
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
				currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentFragment = fragment;
		}
	}

}

package cn.norvevik.component;

import android.os.Parcel;

/**
 * Creates VerticalViewPager.SavedState objects from a Parcel; both overrides only forward to the
 * typed factory methods below.
 */
class SavedStateCreator implements
		android.support.v4.os.ParcelableCompatCreatorCallbacks {
	@Override
	public Object createFromParcel(Parcel source,
					ClassLoader loader) {
		return createSavedState(source, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return createSavedStateArray(size);
	}

	public VerticalViewPager.SavedState createSavedState(Parcel source,
												ClassLoader loader) {
		return new VerticalViewPager.SavedState(source, loader);
	}

	public VerticalViewPager.SavedState[] createSavedStateArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}

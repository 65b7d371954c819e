package cn.norvevik.component;

/**
 * Empty PageChangeListener; extend it and override only the callbacks needed.
 */
public class SimplePageChangeListener implements
		PageChangeListener {
	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

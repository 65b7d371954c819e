package cn.norvevik.component;

/**
 * Page callbacks of VerticalViewPager; states are 0 idle, 1 dragging, 2 settling.
 */
public interface PageChangeListener {
	void onPageSelected(int position);

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageScrollStateChanged(int state);
}

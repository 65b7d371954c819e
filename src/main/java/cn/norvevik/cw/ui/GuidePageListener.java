/*
 * Page listener for the guide pager that records the selected page in GuideActivity.currentPage.
 * It also hides the pager's edge glow: on every scroll it finishes both edge effects and shrinks
 * them to zero size.
 */
package cn.norvevik.cw.ui;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

class GuidePageListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	private android.support.v4.widget.EdgeEffectCompat leftEdge;
	private android.support.v4.widget.EdgeEffectCompat rightEdge;

	GuidePageListener(GuideActivity activity) {
		this.activity = activity;

		// 通过反射取得左右边缘效果对象
		try {
			// getDeclaredField only searches the pager's exact runtime class. For a ViewPager
			// subclass it throws, the catch swallows the error, and both edges stay null, so the
			// glow is left alone.
			Field left = activity.pager.getClass().getDeclaredField("mLeftEdge");
			Field right = activity.pager.getClass().getDeclaredField("mRightEdge");
			if (left != null && right != null) {
				left.setAccessible(true);
				right.setAccessible(true);
				this.leftEdge = (android.support.v4.widget.EdgeEffectCompat) left.get(activity.pager);
				this.rightEdge = (android.support.v4.widget.EdgeEffectCompat) right.get(activity.pager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 重置左右边缘效果
		if (leftEdge != null && rightEdge != null) {
			leftEdge.finish();
			rightEdge.finish();
			leftEdge.setSize(0, 0);
			rightEdge.setSize(0, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
	}

}

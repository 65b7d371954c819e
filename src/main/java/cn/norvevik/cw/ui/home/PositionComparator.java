/*
 * Orders banners by descending position. For positions 3 and 5, comparePosition returns 5 - 3 = 2,
 * so the banner at 5 sorts first.
 */
package cn.norvevik.cw.ui.home;

import cn.norvevik.cw.db.entity.Banner;

import java.util.Comparator;

public class PositionComparator implements Comparator {
	final HomeFragment fragment;

	public PositionComparator(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public int comparePosition(Banner o1, Banner o2) {
		return o2.position - o1.position;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		Banner poster0 = (Banner) arg0;
		Banner poster1 = (Banner) arg1;
		return comparePosition(poster0, poster1);
	}
}

package cn.norvevik.cw.ui.store;

import cn.norvevik.cw.lbs.LocationHelper;

/**
 * 提供定位信息
 */
public interface LocationProvider {
	/**
	 * 刷新定位
	 */
	void refreshLocation();

	/**
	 * 获得位置
	 */
	LocationHelper getLocation();
}

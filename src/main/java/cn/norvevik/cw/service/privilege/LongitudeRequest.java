/*
 * Package-private request for shops tied to a promotion in a city. NearbyShopService.loadNearby
 * builds it, and the inherited toJson(Object) serializes city_id and promotion_id.
 */
package cn.norvevik.cw.service.privilege;

import cn.norvevik.cw.service.BaseRequest;

class LongitudeRequest extends BaseRequest {

	public int city_id;
	public int promotion_id;

	public LongitudeRequest(int city_id, int promotion_id) {
		this.city_id = city_id;
		this.promotion_id = promotion_id;
	}

	@Override
	protected String getPath() {
		return "/index/getlongitude.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

/*
 * Request for the province, city and area list, carrying the data version the client already has.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

/** 获取中国境内所有省、市、区 */
class AddressChoiceRequest extends BaseRequest {
	public int ver;

	@Override
	protected String getPath() {
		return "/member/addresschoicelist.do?param=";
	}
}

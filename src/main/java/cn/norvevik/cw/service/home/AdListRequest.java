/*
 * Banner list request; ver stays 0, because PosterService never sets it.
 */
package cn.norvevik.cw.service.home;

import cn.norvevik.cw.service.BaseRequest;

public class AdListRequest extends BaseRequest {

	public int ver;
	
	@Override
	protected String getPath() {
		return "/index/adlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}

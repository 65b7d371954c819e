/*
 * List query for news by city and a created value, with ver settable by the service before
 * sending.
 */
package cn.norvevik.cw.service.l;

import cn.norvevik.cw.service.BaseRequest;

public class NewsListRequest extends BaseRequest {
	/**
	 * loadNewsByCity sends 0 here; the no-argument constructor leaves city, created and ver all at
	 * 0.
	 */
	public int created;
	public int city;
	public int ver;

	public NewsListRequest(int city, int created) {
		super();
		this.city = city;
		this.created = created;
	}

	public NewsListRequest() {
		super();
	}

	@Override
	protected String getPath() {
		return "/newlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

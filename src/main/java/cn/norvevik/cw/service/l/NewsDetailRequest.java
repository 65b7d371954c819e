/*
 * Request for one news item by info_id; it passes itself to the inherited toJson overload.
 */
package cn.norvevik.cw.service.l;

import cn.norvevik.cw.service.BaseRequest;

public class NewsDetailRequest extends BaseRequest {
	public int info_id;

	public NewsDetailRequest(int info_id) {
		super();
		this.info_id = info_id;
	}

	@Override
	protected String getPath() {
		return "/newdetail.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

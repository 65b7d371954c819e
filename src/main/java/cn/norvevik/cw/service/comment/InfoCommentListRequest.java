/*
 * Request parameters for an info item's comment list: the public fields are serialized by the
 * inherited toJson(Object), and getPath names the endpoint.
 */
package cn.norvevik.cw.service.comment;

import cn.norvevik.cw.service.BaseRequest;

public class InfoCommentListRequest extends BaseRequest{

	public int type;
	public int info_id;
	/**
	 * InfoCommentService.loadCommentsOfType sends 0 here, while loadComments passes the caller's
	 * value through.
	 */
	public int created;
	
	public InfoCommentListRequest() {
		
	}
	
	public InfoCommentListRequest(int type, int info_id, int created) {
		this.type = type;
		this.info_id = info_id;
		this.created = created;
	}

	@Override
	protected String getPath() {
		return "/infocommentlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

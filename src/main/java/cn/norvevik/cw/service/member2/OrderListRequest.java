/*
 * Asks for a user's orders of one type; OrderListService passes 0 for created when loading without
 * a time value.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseRequest;

public class OrderListRequest extends BaseRequest {
	public OrderListRequest(){
		
	}
	public OrderListRequest(int user_id , int type, int created){
		this.user_id =user_id;
		this.type = type;
		this.created = created;
	}
	public int user_id;
	public int type;
	public int created;
	@Override
	protected String getPath() {
		return "/member/orderlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}

/*
 * Carries only the user id for fetching that user's address list; toJson serializes the object
 * itself.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseRequest;

public class AddressListRequest extends BaseRequest {
	
	public AddressListRequest() {
		
	}
	public AddressListRequest(int user_id) {
		this.user_id=user_id;
	}


	public int user_id;

	@Override
	protected String getPath() {
		return "/member/addresslist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}


}

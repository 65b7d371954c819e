/*
 * Carries the user id and address id for deleting one address; toJson serializes this object and
 * getPath names the delete endpoint.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseRequest;

public class AddressDeleteRequest extends BaseRequest {
	public AddressDeleteRequest(){
		
	}
	public AddressDeleteRequest(int user_id , int id) {
		this.user_id=user_id;
		this.id = id;
	}


	public int user_id;
	public int id;

	@Override
	protected String getPath() {
		return "/deladdress.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}


}

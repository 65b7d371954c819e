/*
 * Flattens an Address into the fields sent to the add-or-update endpoint, along with the user id
 * and a type code.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.BaseRequest;

public class AddressSaveRequest extends BaseRequest {
	public AddressSaveRequest() {
		
	}
	/**
	 * AddressSaveService passes type 1 when adding and 2 when updating; the address id is copied
	 * either way, and address must be non-null.
	 */
	public AddressSaveRequest(Address address , int type ,int user_id) {
		this.user_id=user_id;
		this.name = address.name;
		this.mobile = address.mobile;
		this.province_id = address.province_id;
		this.city_id = address.city_id;
		this.area_id = address.area_id;
		this.address =  address.address;
		this.id = address.id;
		this.type = type ;
	}


	public int id;
	public int type;
	
	public int user_id;
	public String name;
	public String mobile;
	
	public int province_id;
	
	public int city_id;
	public int area_id;
	public String address;

	@Override
	protected String getPath() {
		return "/member/addorupdateaddress.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}


}

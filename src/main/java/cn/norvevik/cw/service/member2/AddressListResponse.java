/*
 * Server reply holding the user's addresses, which AddressListService writes into the local table.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class AddressListResponse extends BaseResponse {
	public ArrayList<Address> addresses;
}

/*
 * Adds or updates an address on the server and mirrors a successful result locally. saveAddress
 * and updateAddress store the address in a field and execute with tag 1 or 2. onSuccess uses that
 * tag to choose insert or update on whichever address the latest call stored.
 */
package cn.norvevik.cw.service.member2;

import android.content.Context;

import cn.norvevik.cw.db.dao.AddressDao;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class AddressSaveService extends
		NetworkService<AddressSaveRequest, AddressSaveResponse> {

	public AddressSaveService(Context context) {
		super(context);
	}

	public void saveAddress(int userId , Address address, ServiceCallback cb) {
		this.address = address;
		this.setRequest(new AddressSaveRequest(address,1,userId));
		this.execute(1, cb);
	}

	@Override
	protected void onPreRequest(int tag, AddressSaveRequest request) {

	}

	@Override
	protected void onSuccess(int tag, AddressSaveRequest request,
			AddressSaveResponse response) {
		if(response==null){
			return;
		}
		// A ret of 0 means the save did not happen, so the local table is left as is.
		if(response.ret==0){
			return;
		}
		// save
		AddressDao adao = new AddressDao(context);
		switch (tag) {
			case 1:
				// The server-assigned id and creation time are copied before inserting, so the
				// local row matches the server's.
				address.id = response.id;
				address.created = response.created;
				adao.insert(address);
			break;
			case 2:
				address.created = response.created;
				adao.saveAddress(address);
			break;
		}
		
	}

	private Address address;
	public int getResult() {
		return  response==null?0:response.ret;
	}
	public void updateAddress(int userId , Address address, ServiceCallback cb) {
		this.address = address;
		this.setRequest(new AddressSaveRequest(address,2,userId));
		this.execute(2, cb);		
	}
	
	

}

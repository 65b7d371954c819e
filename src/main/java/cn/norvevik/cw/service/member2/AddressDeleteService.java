/*
 * Asks the server to delete one address. Only when the server reports ret equal to 1 does it drop
 * the same id from the local address table, so the cache follows confirmed deletions only.
 */
package cn.norvevik.cw.service.member2;

import android.content.Context;

import cn.norvevik.cw.db.dao.AddressDao;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ResultResponse;
import cn.norvevik.cw.service.ServiceCallback;

public class AddressDeleteService extends NetworkService<AddressDeleteRequest, ResultResponse> {

	public AddressDeleteService(Context context) {
		super(context);
	}
	
	public void deleteAddress(int userId,int addressId,ServiceCallback cb){
		this.setRequest( new  AddressDeleteRequest(userId, addressId));
		this.execute(0, cb);
	}

	@Override
	protected void onPreRequest(int tag, AddressDeleteRequest request) {
		
	}

	@Override
	protected void onSuccess(int tag, AddressDeleteRequest request,
			ResultResponse response) {
		if(response.ret==1){
			AddressDao addressDao = new AddressDao(context);
			// The single id is passed as a one-id string, e.g. id 7 becomes "7".
			addressDao.deleteIdsFromCsv(request.id+"");
		}
	}

}

/*
 * Fetches a user's addresses into the local address table and answers later queries from that
 * table. loadAddresses sends the request, onSuccess replaces the table, and the read helpers
 * consult only the cached DAO.
 */
package cn.norvevik.cw.service.member2;

import android.content.Context;

import cn.norvevik.cw.db.dao.AddressDao;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;
import java.util.ListIterator;

public class AddressListService extends
		NetworkService<AddressListRequest, AddressListResponse> {
	public AddressListService(Context context) {
		super(context);
		cache = new AddressDao(context);
	}

	private AddressDao cache;

	@Override
	protected void onPreRequest(int tag, AddressListRequest request) {

	}

	@Override
	protected void onSuccess(int tag, AddressListRequest request,
			AddressListResponse response) {
		// A missing or empty list leaves the cache untouched, so such a reply never wipes stored
		// addresses.
		if (response == null || response.addresses == null || response.addresses.size() == 0) {
			return;
		}		
		// save
		AddressDao adao = new AddressDao(context);
		adao.deleteAll();
		adao.insertAll(response.addresses);
		
	}

	public void saveAddress(Address mAddress) {
		cache.saveAddress(mAddress);
		
	}

	public Address getDefaultAddress() {
		return cache.findDefault();
	}

	public void loadAddresses(int userId , ServiceCallback cb) {
		setRequest(new AddressListRequest(userId));
		this.execute(0, cb);
	}

	/**
	 * Moves the first address whose used flag is 1 to index 0 and keeps the rest in stored order,
	 * e.g. [A, B(used), C] becomes [B, A, C].
	 */
	public ArrayList<Address> getAddressesWithDefaultFirst() {
		ArrayList<Address> list = cache.findAll();
		Address a = null;
		ListIterator<Address> iter = list.listIterator();
		while(iter.hasNext()) {
			Address next = iter.next();
			if(next.used==1) {
				a = next;
				// Removing through the iterator keeps the loop valid, and the break stops after
				// the first match.
				iter.remove();
				break;
			}
		}
		if(a!=null) {
			list.add(0 , a);
		}
		return list;
	}

	public boolean hasAddresses() {
		ArrayList<Address> list = cache.findAll();
		return list != null && list.size()>0;
	}

}

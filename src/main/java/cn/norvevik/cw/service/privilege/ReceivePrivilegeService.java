/*
 * Receives a privilege by setting a ReceivePrivilegeRequest and executing it with what code -1.
 * onSuccess keeps the response in a field of this class, and getResponse returns that field.
 */
package cn.norvevik.cw.service.privilege;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class ReceivePrivilegeService extends NetworkService<ReceivePrivilegeRequest,ReceivePrivilegeResponse>{

	public ReceivePrivilegeService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, ReceivePrivilegeRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, ReceivePrivilegeRequest request,
			ReceivePrivilegeResponse response) {
		this.response2 = response;
	}
	
	/**
	 * Set only in onSuccess and never cleared, so getResponse returns null until the first
	 * onSuccess call and after that the latest response passed in.
	 */
	private ReceivePrivilegeResponse response2;
	
	public void receivePrivilege(int user_id, int shop_id, int info_id,
			int coupon_id, int type,ServiceCallback callback){
		setRequest(new ReceivePrivilegeRequest(user_id, shop_id, info_id, coupon_id, type));
		execute(-1, callback);
	}
	
	public ReceivePrivilegeResponse getResponse(){
		return response2;
	}

}

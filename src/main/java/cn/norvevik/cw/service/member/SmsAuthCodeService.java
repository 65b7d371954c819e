/*
 * Asks the server to send an auth code to a mobile number. Both hooks do nothing, so the reply's
 * status is read straight from the stored response.
 */
package cn.norvevik.cw.service.member;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class SmsAuthCodeService extends NetworkService<SmsAuthCodeRequest, SmsAuthCodeResponse> {
	public SmsAuthCodeService(Context context) {
		super(context);
	}
	
	@Override
	protected void onPreRequest(int action, SmsAuthCodeRequest request) {}
	@Override
	protected void onSuccess(int action, SmsAuthCodeRequest request, SmsAuthCodeResponse response) {}

	public void sendAuthCode(String mobile, ServiceCallback callback) {
		setRequest(new SmsAuthCodeRequest(mobile));
		execute(-1, callback);
	}
	
	public int getResultCode() {
		// 0 when no reply has arrived yet, otherwise the reply's ret.
		return response == null ? 0 : response.ret;
	}
}

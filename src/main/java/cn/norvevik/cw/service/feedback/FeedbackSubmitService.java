/*
 * Sends one feedback entry. submitFeedback builds the request and runs step 0, onPreRequest stamps
 * the request with the current user id from UserPrefs, and getResult reports the reply's ret code.
 */
package cn.norvevik.cw.service.feedback;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

public class FeedbackSubmitService extends NetworkService<FeedbackSubmitRequest, FeedbackSubmitResponse>{

	public FeedbackSubmitService(Context context) {
		super(context);
	}

	private int currentUserId() {
		return UserPrefs.getInstance(context).getId();
	}
	
	@Override
	protected void onPreRequest(int step, FeedbackSubmitRequest request) {
		request.user_id = currentUserId();
	}

	@Override
	protected void onSuccess(int step, FeedbackSubmitRequest request, FeedbackSubmitResponse response) {
		
	}
	
	public void submitFeedback(int shopId, String content, String telNo, ServiceCallback callback) {
		setRequest(new FeedbackSubmitRequest(shopId, content, telNo));
		execute(0, callback);
	}

	public int getResult() {
		// Returns 0 while no response is held, so 0 also covers a request that has not been
		// answered.
		return response == null ? 0 : response.ret;
	}

}

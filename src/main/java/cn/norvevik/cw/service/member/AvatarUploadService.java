/*
 * Uploads a user's avatar image and saves the returned picture address in UserPrefs. uploadAvatar
 * wraps the bytes in a stream held on the instance. readResponse then replaces the base read with
 * HttpHelper.upload of that stream under the name "pic".
 */
package cn.norvevik.cw.service.member;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.HttpHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AvatarUploadService extends NetworkService<ImageUpdateRequest, ImageUpdateResponse> {
	/**
	 * Set by uploadAvatar before execute and read by readResponse, so each instance carries one
	 * image at a time.
	 */
	InputStream imageStream;
	
	public AvatarUploadService(Context context) {
		super(context);
	}

	@Override
	protected String readResponse(ImageUpdateRequest request, String url) {
		return HttpHelper.upload(url, imageStream, "pic");
	}
	
	@Override
	protected void onPreRequest(int action, ImageUpdateRequest request) {
		
	}

	@Override
	protected void onSuccess(int action, ImageUpdateRequest request, ImageUpdateResponse response) {
		// Saves the returned address without checking ret.
		UserPrefs userPrefs = UserPrefs.getInstance(context);
		userPrefs.setPortrait(response.protrait);
	}
	
	public void uploadAvatar(int id, byte[] imageContent, ServiceCallback callback) {
		ImageUpdateRequest request = new ImageUpdateRequest();
		request.user_id = id;
		this.imageStream = new ByteArrayInputStream(imageContent);
		setRequest(request);
		execute(0, callback);
	}
}
